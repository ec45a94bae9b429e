package app.util;

/**
 * A callback whose invoke() method takes a parameter
 */
public interface OneArgCallback<T> {
	/**
	 * There is only one method, so a lambda can implement it.
	 */
	void invoke(T t);
}
