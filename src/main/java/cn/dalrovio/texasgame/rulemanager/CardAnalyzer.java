/*
 * Tallies a hand of card ids for the form rules: the ids, how many cards each suit holds, and one
 * CardIndexPointCounter per rank. Every add or remove updates these tallies and then rebuilds
 * sorted_counter, so the Form_ constructors and GeneralTexas can read it at any time. reset
 * empties everything so the analyzer can be reused.
 */
package cn.dalrovio.texasgame.rulemanager;

import cn.dalrovio.texasgame.cards.CardIdError;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class CardAnalyzer {
	public Vector  cards;
	public int  cards_len;
	/**
	 * Card count per suit, indexed by the card's color 0 to 3.
	 */
	public int[] Suits ;
	/**
	 * Fourteen slots, where slot k counts rank k+1. Slots 0 and 13 hold the same ace counter, so
	 * runs can treat the ace as low or high.
	 */
	public Vector  counter;
	/**
	 * Counters holding at least one card, ordered by MyCompare.
	 */
	public Vector  sorted_counter;
	public int  sorted_counter_len;
	public   CardAnalyzer(){
		 cards = new Vector();
		 cards_len = 0;
		 Suits = new int[4];
		 counter = new Vector();
		 sorted_counter = new Vector();
		 sorted_counter_len = 0;
		cards.clear();
		cards_len = 0;
		for (int i=0;i<4; i++) {
			Suits[i] = 0;
		};
		counter.clear();
		// the ace counter is shared by the lowest and the highest slot
		CardIndexPointCounter A = new CardIndexPointCounter (14) ;
		for (int i=1;i<15; i++) {
			if ((i == 1) || (i == 14)) {
				counter.add(  A);
			} else {
				counter.add(  new CardIndexPointCounter(i));
			}
		} ;
		sorted_counter.clear();
	}
	public void reset (){
		cards.clear();
		cards_len = 0;
		for (int i=0;i<4; i++) {
			Suits[i] = 0;
		};
		sorted_counter.clear();
		sorted_counter_len = 0;
		// Both ace slots are reset, so the same object is cleared twice, which does no harm.
		for (int i=1;i<15; i++) {
			CardIndexPointCounter obj = (CardIndexPointCounter)counter.get( i - 1);
			obj.reset ();
		}
	}
	/**
	 * Rejects ids that Deck cannot describe. Otherwise it counts the suit, files the id under its
	 * rank slot and re-sorts.
	 */
	public void add_CardId (  int id){
		CardInfo info = Deck.getInstance().getCardIdInfo( id);
		if (info == null) {
			throw new CardIdError ("invalid card id:" + id);
		}
		this.Suits[info.getColor()] += 1;
		CardIndexPointCounter obj = (CardIndexPointCounter)this.counter.get( info.getIndexPoint() - 1);
		obj.add_CardId( id);
		this.cards.add(  id);
		this.cards_len += 1;
		// Sorting on each add keeps sorted_counter current between calls.
		this.sort_counter();
	}
	/**
	 * Removes only the first matching id. An id that is not held leaves everything unchanged.
	 */
	public void remove_CardId (  int id){
		for (int i=0;i<this.cards.size(); i++) {
			if (((Integer) this.cards.get( i)).intValue() != id) {
				continue;
			}else {
				this.cards_len -= 1;
				this.cards.removeElementAt( i);
				CardInfo info = Deck.getInstance().getCardIdInfo( id);
				this.Suits[info.getColor()] -= 1;
				CardIndexPointCounter obj = (CardIndexPointCounter)this.counter.get( info.getIndexPoint() - 1);
				obj.remove_CardId( id);
				this.sort_counter();
				break;
			}
		}
	}
	/**
	 * Each element must be an Integer, and every add sorts again.
	 */
	public void make_CardIds (  Vector ids){
		for (int i=0;i<ids.size(); i++) {
			this.add_CardId( (Integer) ids.get( i));
		}
	}
	public void sort_counter (){
		this.sorted_counter.clear();
		this.sorted_counter_len = 0;
		// slot 0 is skipped because it holds the same ace counter as the last slot
		for (int i=1;i<this.counter.size(); i++) {
			CardIndexPointCounter obj = (CardIndexPointCounter)this.counter.get( i );
			if (obj.count > 0) {
				this.sorted_counter.add(  obj);
				this.sorted_counter_len += 1;
			}
		};
		if (this.sorted_counter_len > 0) {
			Comparator ct = new MyCompare ();
			Collections.sort( this.sorted_counter,ct);
		}
	};
	/**
	 * Puts the ids and then the sorted counters into one Vector and returns its bracketed
	 * toString.
	 */
	public String toString(){
		Vector arr = new Vector ();
		arr.add(  "CardAnalyzer: card ids [");
		for (int i=0;i<this.cards.size(); i++) {
			arr.add(  this.cards.get( i));
		}
		arr.add(  "]; sorted_counter");
		for (int idx =0;idx<this.sorted_counter.size(); idx++) {
			arr.add(  this.sorted_counter.get( idx));
		};
		return arr.toString();
	};
}
