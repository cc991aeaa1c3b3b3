/*
 * Counts the cards of one rank. count and the ids list grow and shrink together through add_CardId
 * and remove_CardId. cmp orders counters with the largest count first and breaks ties by ascending
 * index_point.
 */
package cn.dalrovio.texasgame.rulemanager;

import java.util.Vector;

public class CardIndexPointCounter {
	public int  index_point;
	public int  count;
	public Vector  ids;
	public   CardIndexPointCounter (int _index_point){
		 count = 0;
		 ids = new Vector();
		this.index_point = _index_point;
		this.count = 0;
		this.ids.clear();
	}
	public void add_CardId (  int id){
		this.count += 1;
		this.ids.add( id);
	}
	/**
	 * Only the first matching id is removed. A missing id leaves the counter as it was.
	 */
	public void remove_CardId (  int id){
		for (int i=0;i<this.ids.size(); i++) {
			if (((Integer) this.ids.get( i)).intValue() == id) {
				this.count -= 1;
				this.ids.removeElementAt( i);
				break;
			}
		}
	}
	public void reset (){
		this.count = 0;
		this.ids.clear();
		if (this.index_point != -1) {
			this.index_point = -1;
		}
	}
	public static int  cmp (   CardIndexPointCounter x,   CardIndexPointCounter y){
		return (x.count < y.count) ? 1 : ((x.count > y.count) ? -1 : x.index_point - y.index_point);
	}
	public String toString(){
		return "CardIndexPointCounter" + " index_point:" + this.index_point + " count:" + this.count + " ids:" + this.ids;
	}
}
