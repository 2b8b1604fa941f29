// Missing own class of the app, written from its callers: one cell of the menu grids (Activity_More, manage screens).
// menu_img is a drawable resource id (or a colour for the blank cell).
package com.eldero.qf.ui.model;

public class MenuListModel
{
	private String menu_title;
	private int menu_img;
	/**
	 * Returned unchanged; nothing here checks that it is unique among cells.
	 */
	private int menu_id;

	/**
	 * The only way to set the fields. With no setters, a cell never changes after it is built.
	 */
	public MenuListModel(String menu_title, int menu_img, int menu_id)
	{
		this.menu_title = menu_title;
		this.menu_img = menu_img;
		this.menu_id = menu_id;
	}

	public String getMenu_title()
	{
		return menu_title;
	}

	public int getMenu_img()
	{
		return menu_img;
	}

	public int getMenu_id()
	{
		return menu_id;
	}
}
