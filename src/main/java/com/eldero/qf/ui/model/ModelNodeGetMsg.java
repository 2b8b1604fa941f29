/*
 * Wraps one ModelNodeMsg in the public field map, with no accessors.
 */
package com.eldero.qf.ui.model;

import java.io.Serializable;

public class ModelNodeGetMsg extends BaseModel implements Serializable {
private static final long serialVersionUID = 1L;
    
    public ModelNodeMsg map;
}
