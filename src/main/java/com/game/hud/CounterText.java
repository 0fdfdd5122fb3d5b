/*
 * Builds the display string for a score-like counter, the prefix followed by the current number.
 * It can also move the number toward a target in eased steps, one step per animateTo call.
 */
package com.game.hud;

public class CounterText {	
	private int number=0;
	private int  step=1;
	private StringBuffer builder=new StringBuffer();
	private boolean animate=true;
	private String prefix;
	private String text="";
	public CounterText(String prefix){
		this.prefix=prefix;
		// Called here so getText never returns the empty placeholder, even before any number is
		// set.
		refresh();
	}
	private void refresh(){
		builder.delete(0, builder.length());
		builder.append(prefix).append(number);
		text=builder.toString();
	}

	public String getText(){
		return text;
	}
	
	public void setNumber(int number){
		this.number=number;
		refresh();
	}
	
	
	/**
	 * Sets the animate.
	 *
	 * @param animate the new animate
	 */
	public void setAnimate(boolean animate) {
		this.animate = animate;
	}
	
	/**
	 * Animate to.
	 *
	 * @param target the target
	 */
	public void animateTo( int target){
		// Counting down jumps straight to the target. Counting up moves an eighth of the gap per
		// call: from 0 toward 100, the steps give 12, then 23, then 34, and so on.
		if(number==target)return;
		if(number>=target){
			number=target;
		}else{
			step=(target-number)/8;
		// Once the gap is under 8, integer division gives 0, so the step falls back to 1 to keep
		// the counter moving.
		if(step<=0) 
			step=1;
		if(number+step>=target){
			number=target;				
			}else{
				number+=step;				
			}
			
		}		
		refresh();
	}
	


}
