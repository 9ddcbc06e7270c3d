/*
 * Serializable holder of a name, set by the constructor, and a description, with code defaulting
 * to "9099".
 */
package cn.garteno.xcf.util;

import java.io.Serializable;

public class ValueHolder implements Serializable{
	private static final long serialVersionUID = 9181435249638847586L;
	public String code = "9099";
    public String name;
    public String description;

	public ValueHolder(String name){
		this.name = name;
	}
}
