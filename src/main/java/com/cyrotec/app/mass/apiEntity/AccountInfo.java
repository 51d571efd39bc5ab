/*
 * Serializable holder of an account's customer id, display names, avatar and numeric type.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	public long customer_id;
	public String sub_name;
	public String title_name;
	public String avatar;
	public int type;
}
