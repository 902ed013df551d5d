/*
 * String constants shared by phone and wearable code as paths and DataMap keys; RESOURCE and
 * CONDITION are the keys the message classes read and write.
 */
package com.rentefen.common.data.constants;

public final class DataLayerKeys {
    public static final String WEAR         = "wear";
    public static final String PATH         = "/angrybirds";
    public static final String RESOURCE     = "resource";
    public static final String MODE         = "mode";
    public static final String CONDITION    = "condition";

}
