/*
 * Thrown by the Form_ constructors when the hand lacks that form; it extends Error, so callers
 * catch Error, and it prints its message on creation.
 */
package cn.dalrovio.texasgame.rulemanager;

public class NotThisCardFormError extends Error {
	public NotThisCardFormError (String message){ 
		super(message);
		System.out.println(message);
	};
}
