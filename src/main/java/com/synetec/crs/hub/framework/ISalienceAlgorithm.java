package com.synetec.crs.hub.framework;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;

/**
 * 
 * This interface defines the methods for choosing the most salient attribute value.
 * 
 */
public interface ISalienceAlgorithm {

	/**
	 * Given context information, this method determines the most salient attribute
	 * value and returns it. If none match, null is returned.
	 * @param requestor the requesting context information
	 * @param attribute the attribute
	 * @return the most salient attribute value
	 */
	AttributeValue findMostSalientValue(Context requestor, Attribute attribute);

	/**
	 * Compares the two contexts and returns a physical representation of how
	 * similar they are. The higher the integer, the more similar the contexts are.
	 * The max salience indicates the most specific match possible. A negative
	 * salience means that no pattern matched.
	 * 
	 * @param requestor the requesting context
	 * @param value the value context
	 * @return the salience value
	 */
	int calculateSalience(Context requestor, Context value);

	/**
	 * Gets the max salience for the algorithm.
	 * @return max salience int
	 */
	int getMaxSalience();
	
}
