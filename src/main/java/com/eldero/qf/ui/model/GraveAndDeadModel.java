/*
 * Pairs one GraveMSGModel with a list of PersonDeadModel entries in public fields, both null until
 * assigned.
 */
package com.eldero.qf.ui.model;

import java.util.List;

public class GraveAndDeadModel extends BaseModel {
	public GraveMSGModel cemeteryInfo;
	public List<PersonDeadModel> dList;
}
