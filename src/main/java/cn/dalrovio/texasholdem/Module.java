/*
 * Base class for named modules: ModelManager registers and finds them by name, and each subclass
 * takes raw network bytes through getNetData.
 */
package cn.dalrovio.texasholdem;

public abstract class Module {
	public String name;
	public Module(String name){
		this.name = name;
	}
	public abstract void getNetData(byte[] data);
}
