/*
 * Holds one grave template: price, name, id, image and content, all as public strings, and does
 * not extend BaseModel. The price is text, so sums or comparisons need parsing first; toString
 * prints all five fields.
 */
package com.eldero.qf.ui.model;

public class GraveyardModelModelList{

	public String cemetery_template_price;
	public String cemetery_template_name;
	public String cemetery_template_id;
	public String cemetery_template_img;
	public String cemetery_template_content;
	
	@Override
	public String toString() {
		return "GraveyardModelModelList [cemetery_template_price="
				+ cemetery_template_price + ", cemetery_template_name="
				+ cemetery_template_name + ", cemetery_template_id="
				+ cemetery_template_id + ", cemetery_template_img="
				+ cemetery_template_img + ", cemetery_template_content="
				+ cemetery_template_content + "]";
	}
	
	

}
