/*
 * Public-field row: id, image, name, known-as, word and cemetery number as strings, plus two int
 * state codes that read 0 when unset.
 */
package com.eldero.qf.ui.model;

public class Model_AssociateGrave_ListItem extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String _id;
	public String genealogy_img;
	public String genealogy_name;
	public String genealogy_known_as;
	public String cemetery_number;
	public String genealogy_word;
	public int be_cemetery_state;
	public int be_account_state;

}
