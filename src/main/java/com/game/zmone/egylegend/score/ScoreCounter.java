/*
 * Keeps one global score, combo and hit tally in static fields; reset must run first, since it
 * sets multiplier to 10 and until then every bonus adds 0.
 */
package com.game.zmone.egylegend.score;

public class ScoreCounter {

	public static int addBonusScore(int value,int scale){
		int add=0;
		if (scale!=0){
			// Scale 2, value 5 gives 10 * 5 * 3 = 150, and maxBonus rises to 2 if lower.
			add=multiplier*value*(scale+1);
			if (maxBonus<scale){
				maxBonus=scale;
			}
		}else{
			// With no scale, combo adds on top: value 5, combo 3, multiplier 10 gives 50 + 30 =
			// 80.
			add=multiplier*value+combo*multiplier;
		}
		score+=add;
		return add;
	}
	
	public static void increaseCombo(){
		combo++;
		if (maxCombo<combo){
			maxCombo=combo;
		}
	}
	
	public static void addScore(int value){
		score+=value;
	}
	
	public static void increaseHits(){
		hits++;
	}
	
	public static void recordMaxBonus(int bonus){
		if (maxBonus<bonus){
			maxBonus=bonus;
		}
	}

	public static void resetCombo(){
		combo=0;
		streak=0;
	}
	
	public static int getCombo(){
		return combo;
	}
	
	public static int getHits(){
		return hits;
	}
	
	public static int getMaxCombo(){
		return maxCombo;
	}
	
	public static int getMaxBonus(){
		return maxBonus;
	}
	
	public static int getScore(){
		return score;
	}
	
	public static void reset(){
		multiplier=10;
		combo=0;
		maxCombo=0;
		streak=0;
		maxBonus=0;
		score=0;
		hits=0;
		extra=0;
	}
	
	private static int multiplier,combo,streak,maxCombo,maxBonus,extra,hits;
	private static int score;
	

}
