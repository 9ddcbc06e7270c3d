/*
 * Pairs a name string with a single char and prints both through toString.
 */
package cn.garteno.xcf.entity;

public class TestPinYin {
	
	private String name;
	/**
	 * A primitive char, so it defaults to the null character until set.
	 */
	private char pinyin;
	public String getName() {
		return name;
	}
	public char getPinyin() {
		return pinyin;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPinyin(char pinyin) {
		this.pinyin = pinyin;
	}
	@Override
	public String toString() {
		return "TestPinYin [name=" + name + ", pinyin=" + pinyin + "]";
	}

}
