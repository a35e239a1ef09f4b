/*
 * Holds one group's title and its children; the child list starts empty and its getter returns the
 * live list, so callers add children through it, as the adapter does when it builds one group per
 * saved item.
 */
package com.ellaLix.medicamentMaroc.Adaptors;

import java.util.ArrayList;

public class MedicamentListGroupItem {	
	String MediTitle;
    private ArrayList<MedicamentListChildItem> list = new ArrayList<MedicamentListChildItem>();
    public String getMediTitle() {
        return MediTitle;
    }
    public void setMediTitle(String mediTitle) {
        this.MediTitle = mediTitle;
    }
    public ArrayList<MedicamentListChildItem> getMedicamentListIChild() {
        return list;
    }
    public void setMedicamentListIChild(ArrayList<MedicamentListChildItem> list) {
        this.list = list;
    }
}
