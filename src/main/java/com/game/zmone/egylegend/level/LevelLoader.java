/*
 * Loads one level's JSON and builds game objects from it. The constructor maps the level number to
 * a stage and sub-level, nine per stage, and reads that file; getEngineConfig, getFrog and
 * loadRail all read the first object of the parsed list, so they need that load to have worked.
 */
package com.game.zmone.egylegend.level;

import com.badlogic.gdx.Gdx;
import com.game.zmone.egylegend.bubble.Bubble;
import com.game.zmone.egylegend.rail.AnchorPath;
import com.game.zmone.egylegend.rail.StepCounter;
import com.game.zmone.egylegend.shooter.FrogShooter;
import com.game.zmone.egylegend.util.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 关卡加载器，加载地图文件中描述的关卡
 */
public class LevelLoader {
	
	private int currentLevel=0;
	private int railType=0;
	private List levelData;
	private ArrayList rails=new ArrayList();
	int stageNum=2;
	int levelNum=1;
	
	public LevelLoader(int level){
		this.setLevel(level);
	}
	
	/**
	 * 读取JSON格式的数据
	 * @param file 不带扩展名的文件路径
	 */
	private void readJson(String file){
		try{
			InputStream stream=Gdx.files.internal(file+".json").read();
			BufferedReader reader=new BufferedReader(new InputStreamReader(stream));
			StringBuilder builder=new StringBuilder();
			String buffer;
			while((buffer=reader.readLine())!=null){
				builder.append(buffer);
			}
			stream.close();
			levelData=JsonParser.parse(builder.toString());
		}catch(Exception e){
			// On any failure the trace is printed and levelData keeps its old value, null on the
			// first load.
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据关卡号计算所在的stage，从1开始，每9关一个stage
	 * @param level
	 * @return
	 */
	public static int stageOf(int level){	
		// Integer division truncates toward zero: levels 1 to 9 give 1, 10 gives 2, and 0 also
		// gives 1.
		return  (((level-1)/9)+1);
	}
	
	public static String stageText(int level){
		return String.valueOf(LevelLoader.stageOf(level));
	}
	
	private boolean setLevel(int level){
		this.currentLevel=level;
		int subLevel=(level-1)%9 +1;
		// Level 10 gives sub-level 1 in folder data/levels2/, so the file read is
		// data/levels2/level1.json.
		String loc="data/levels"+(((level-1)/9)+1)+"/";
		this.levelNum=subLevel;
		this.stageNum=(level-1)/9 + 1;
		
		readJson(loc+"level"+subLevel);
		
		return false;
	}
	
	public float toFloat(Object obj){
		return Float.parseFloat(obj.toString());
	}
	
	/**
	 * Parses the value's text; a missing key gives null and so a NullPointerException, and text
	 * such as 3.0 fails parseInt.
	 */
	public int toInt(Object obj){
		return Integer.parseInt(obj.toString());
	}
	
	public StepCounter getEngineConfig(int level,int railCount,int railBalls){
		Map kv=(Map)levelData.get(0);
		kv=(Map)kv.get("engine");
		StepCounter counter=new StepCounter();
		counter.setPeriod(toInt(kv.get("initball")));
		counter.setLimit(this.toInt(kv.get("finishball")));
		return counter;
	}
	
	public FrogShooter getFrog(){
		Map kv=(Map)this.levelData.get(0);
		kv=(Map)kv.get("frog");
		FrogShooter frog=new FrogShooter();
		frog.setPosition(toFloat(kv.get("x")), toFloat(kv.get("y")));
		frog.addCircle(toFloat(kv.get("x")), toFloat(kv.get("y")));
		// With y2 the shooter gets a second circle at (x2, y2); with x2 alone, x2 is the drag
		// distance instead.
		if (kv.get("y2")==null){
			if (kv.get("x2")!=null){
				frog.setDragDistance(toFloat(kv.get("x2")));
			}
		}else{
			frog.addCircle(toFloat(kv.get("x2")), toFloat(kv.get("y2")));
		}			
		return frog;
	}
	
	public int getCurrentLevel(){
		return this.currentLevel;
	}
	
	public AnchorPath loadRail(int index){
		List rail;
		AnchorPath path=null;
		Map kv=(Map)levelData.get(0);
		if (kv.get("railtype")!=null){
			this.railType= this.toInt(kv.get("railtype"));
		}
		// Rails are keys rail1, rail2 and so on; a missing key makes this return null.
		rail=(List)kv.get("rail"+index);
		if (rail!=null){
			Vector points=new Vector();
			for (Iterator it=rail.iterator();it.hasNext();){
				kv=(Map)it.next();
				this.railType=1;
				double []p=new double[3];
				p[0]=this.toFloat(kv.get("x"));
				if (index<=1){
					p[1]=this.toFloat(kv.get("y"));
				}else{
					p[1]=this.toFloat(kv.get("y"));
				}
				if (this.railType==1){
					// Mirrors y in a 480-high frame, so y 100 becomes 380.
					p[1]=480-p[1];
				}
				if (this.railType==2){
					// Mirrors x in an 800-wide frame, so x 50 becomes 750.
					p[0]=800-p[0];
				}
				if (this.railType==3){
					if (index==2){
						p[1]=480-p[1];
					}
				}
				if (kv.get("z")==null){
					p[2]=0;
				}else{
					p[2]=this.toFloat(kv.get("z"));		
				}
				points.addElement(p);
			}
			path=new AnchorPath(points);
		}
		return path;
	}
	
	public String getMapPath(){
		return "data/stage"+this.stageNum+"/map"+this.levelNum+".json";
	}
	
	public ArrayList loadAllRails(int level){
		// Integer division raises speed every five levels: level 12 gives 1/28 s a step, and from
		// level 30 on the clamp holds 1/32.
		Bubble.stepTime=1f/(level/5 + 26);
		if (Bubble.stepTime<1f/32){
			Bubble.stepTime=1f/32;
		}
		AnchorPath rail;
		int index=1;
		// Loads rails from index 1 until the first missing one, so a gap ends the list.
		while(true){
			rail=loadRail(index);
			if (rail!=null){
				// rails is a field, so a second call appends to the same list again.
				rails.add(rail);
				index++;
			}else{
				break;
			}			
		}
		return rails;
	}
}
