/*
 * Holds one medicament's details, with a getter and setter for each field. Every field is a
 * String, prices and barcode included; the list adapter parses the barcode as a number for display
 * and matches saved items by barcode while ignoring case.
 */
package com.ellaLix.medicamentMaroc.Adaptors;

public class MedicamentListChildItem {
	private String Medicament;
	private String Dosage;
	private String Forme;
	private String PPV;
	private String PPV_BR;
	private String PH;
	private String PH_BR;
	private String BarCode;
	private String P_G;
	private String Classe_Therapeutique;

	/**
	 * Leaves all fields null until the setters fill them.
	 */
	public MedicamentListChildItem(){
		
	}
	/**
	 * Takes the barcode first and the P_G value last, an order unlike the field declarations, so
	 * callers must pass arguments in exactly this positional order.
	 */
	public MedicamentListChildItem(String BarCode, String Medicament, String Dosage, String Forme, String PPV, String PPV_BR, String PH, String PH_BR, String Classe_Therapeutique, String P_G) {
		this.BarCode = BarCode;
		this.Medicament = Medicament;
		this.Dosage = Dosage;
		this.Forme = Forme;
		this.PPV = PPV;
		this.PPV_BR = PPV_BR;
		this.PH = PH;
		this.PH_BR = PH_BR;
		this.Classe_Therapeutique = Classe_Therapeutique;
		this.P_G = P_G;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public String getMedicament() {
		return Medicament;
	}

	public void setMedicament(String medicament) {
		Medicament = medicament;
	}

	public String getDosage() {
		return Dosage;
	}

	public void setDosage(String dosage) {
		Dosage = dosage;
	}

	public String getForme() {
		return Forme;
	}

	public void setForme(String forme) {
		Forme = forme;
	}

	public String getPPV() {
		return PPV;
	}

	public void setPPV(String pPV) {
		PPV = pPV;
	}

	public String getPPV_BR() {
		return PPV_BR;
	}

	public void setPPV_BR(String pPV_BR) {
		PPV_BR = pPV_BR;
	}

	public String getPH() {
		return PH;
	}

	public void setPH(String pH) {
		PH = pH;
	}

	public String getPH_BR() {
		return PH_BR;
	}

	public void setPH_BR(String pH_BR) {
		PH_BR = pH_BR;
	}

	public String getClasse_Therapeutique() {
		return Classe_Therapeutique;
	}

	public void setClasse_Therapeutique(String classe_Therapeutique) {
		Classe_Therapeutique = classe_Therapeutique;
	}

	public String getP_G() {
		return P_G;
	}

	public void setP_G(String p_G) {
		P_G = p_G;
	}


}
