/*
 * Tests the scanner screen. It asks for the camera permission and closes with a toast when the
 * permission is refused. A decoded EAN-13 frame's digits are handed to the detail screen, after
 * which the scanner finishes. A separate button opens the detail screen with an empty code for
 * manual entry.
 */
package com.ellaLix.medicamentMaroc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicamentBarcodeTest extends AppTest {

    @Test
    public void aRefusedCameraClosesTheScannerWithAToast() {
        MedicamentBarcode activity = Robolectric.buildActivity(MedicamentBarcode.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by calling the result callback directly. The screen must then
        // toast and finish without scanning.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("caméra refusée"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDecodedBarCodeOpensTheDetailScreenWithIt() throws Exception {
        // The permission is granted before setup so that the scanner starts and the frame below
        // reaches the decoder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MedicamentBarcode activity = Robolectric.buildActivity(MedicamentBarcode.class).setup().get();

        // ZXing draws the 13 digits as a 300 by 120 bit matrix. It is copied pixel by pixel into a
        // black and white bitmap, so onFrame gets a clean image of the code.
        BitMatrix code = new EAN13Writer().encode("6111000000045", com.google.zxing.BarcodeFormat.EAN_13, 300, 120);
        Bitmap frame = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertTrue(((CodeScannerView) activity.findViewById(R.id.scanner_view)).onFrame(frame));
        // The decode result reaches the activity through the main looper, so idle runs it before
        // the started intent is checked.
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediDetailBarCode.class.getName(), next.getComponent().getClassName());
        assertEquals("6111000000045", next.getStringExtra("DrugBarCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTypeCodeButtonOpensTheDetailScreenWithAnEmptyCode() {
        MedicamentBarcode activity = Robolectric.buildActivity(MedicamentBarcode.class).setup().get();
        activity.findViewById(R.id.typeCode).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediDetailBarCode.class.getName(), next.getComponent().getClassName());
        // The extra is present but empty, which the detail screen treats as a request for manual
        // entry.
        assertEquals("", next.getStringExtra("DrugBarCode"));
    }
}
