package com.synetec.crs.hub.svc.persist.data;

/**
 * ViewSnapshotParams class is used to search for snaphots
 * in the DB by module and number of latest
 * requested records. 
 * 
 */
public class ViewSnapshotParams extends ModuleData {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Count of latest snapshots to fetch; a primitive int, so it is 0 until set, and no range
	 * check is applied.
	 */
	protected int mNumberOfRecords;
	
	public int getNumberOfRecords() {
		return mNumberOfRecords;
	}

	public void setNumberOfRecords(int numberOfRecords) {
		this.mNumberOfRecords = numberOfRecords;
	}
}
