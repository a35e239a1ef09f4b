/*
 * Stand-in for net.xpece.android.support.preference: a support PreferenceCategory whose title
 * takes a given text appearance and colour.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.TextView;

public class PreferenceCategory extends android.support.v7.preference.PreferenceCategory {
    private int titleTextAppearance;
    private Integer titleTextColor;

    /**
     * Only a Context constructor is given, so unlike the library class this stub cannot be
     * inflated from preference XML.
     */
    public PreferenceCategory(Context context) {
        super(context);
    }

    public void setTitleTextAppearance(int titleTextAppearance) {
        this.titleTextAppearance = titleTextAppearance;
        notifyChanged();
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        if (titleTextAppearance != 0) {
            TextViewCompat.setTextAppearance(title, titleTextAppearance);
        }
        if (titleTextColor != null) {
            title.setTextColor(titleTextColor);
        }
    }
}
