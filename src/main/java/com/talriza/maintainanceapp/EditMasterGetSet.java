/*
 * Holds one machine entry row (machine code, entry date, who entered it and a remark) as strings
 * that the constructor sets once and that only getters read, since there are no setters.
 */
package com.talriza.maintainanceapp;

public class EditMasterGetSet {
	private String listMachineCode;
	private String listEntryDate;
	private String listEntryBy;
	private String listRemark;
	
	public EditMasterGetSet(String listMachineCode, String listEntryDate,
			String listEntryBy, String listRemark) {
		this.listMachineCode = listMachineCode;
		this.listEntryDate = listEntryDate;
		this.listEntryBy = listEntryBy;
		this.listRemark = listRemark;
	}

	public String getMachineCode() {
		return listMachineCode;
	}

	public String getEntryDate() {
		return listEntryDate;
	}

	public String getEntryBy() {
		return listEntryBy;
	}

	public String getRemark() {
		return listRemark;
	}
}
