/*
 * Holds a key, creation date, module and context, with no accessors.
 */
package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;

public class ViewSnapshotValue {

	protected String mKey;
	protected String mCreationDate;
	protected Module mModule;
	protected Context mContext;

}
