/*
 * Callback interface that receives a result code, a message and a returned data object.
 */
package cn.dalrovio.user.ugc;

public interface IRequestBack {
	public static final int Response_succes = 1;
	//object 反回的数据结构。
	public static final int Response_fail = 0;
	void OnResponse(int code,String message,Object object);
}
