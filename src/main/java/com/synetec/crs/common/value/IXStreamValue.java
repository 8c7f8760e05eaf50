package com.synetec.crs.common.value;

/**
 * Empty interface implemented by classes marshalled by xstream, such as the requestor context.
 * Classes that implement this interface should also implement Serializable.
 */
public interface IXStreamValue {

}
