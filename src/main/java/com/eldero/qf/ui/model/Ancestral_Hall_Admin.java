// Missing own class of the app, written from its callers: element type of AncestralManageModel.ancestral_hall_admin.
// No caller reads any member; Gson skips the keys it does not know.
package com.eldero.qf.ui.model;

/**
 * Declares no fields, so each parsed element keeps none of the reply's values.
 */
public class Ancestral_Hall_Admin
{
}
