/*
 * Keeps a static registry of Module objects keyed by name. init must run before any other call.
 * addModel keeps the first module with a given name and ignores later ones, and lookup and removal
 * act on the first match. After clean the registry is null, so init is needed again before further
 * use.
 */
package cn.dalrovio.texasholdem;

import java.util.Vector;

public class ModelManager {
	private static Vector<Module> modelVector;
	public static void init() {
		modelVector = new Vector<Module>();
	}
	
	public static void addModel(Module module){
		boolean ishave = false;
		for (int i = 0; i < modelVector.size(); i++) {
			if (modelVector.elementAt(i).name.equals(module.name)) {
				ishave = true;
				break;
			}
		}
		if (!ishave) {
			modelVector.add(module);
		}	
	}
	
	public static void removeModel(String name){
		for (int i = 0; i < modelVector.size(); i++) {
			if (modelVector.elementAt(i).name.equals(name)) {
				modelVector.removeElementAt(i);
				break;
			}
		}
	}
	
	public static Module getModelByName(String name){
		Module module = null;
		for (int i = 0; i < modelVector.size(); i++) {
			if (modelVector.elementAt(i).name.equals(name)) {
				module = modelVector.elementAt(i);
				break;
			}
		}
		// Returns null when no registered module has that name.
		return module;
	}
	public static void clean(){
		modelVector.removeAllElements();
		modelVector = null;
	}
}
