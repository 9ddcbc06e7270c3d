/*
 * Declares one operation that turns a given path string into another string.
 */
package app.callback;

public interface Resolver {
	String resolve(String path);
}
