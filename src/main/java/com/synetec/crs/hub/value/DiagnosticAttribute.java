package com.synetec.crs.hub.value;

/**
 * Basic elements of an attribute that are displayable when troubleshooting
 */
public class DiagnosticAttribute extends Attribute {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setSelectedValue is called. The no-arg constructor also leaves the inherited key
	 * unset.
	 */
	protected AttributeValue mSelectedValue;
	
	public DiagnosticAttribute() {
	}
	
	public DiagnosticAttribute (String key) {
		super(key);
	}
	
	public AttributeValue getSelectedValue() {
		return mSelectedValue;
	}
	
	public void setSelectedValue(AttributeValue selectedValue) {
		mSelectedValue = selectedValue;
	}
	
}
