/*
 * Compares class ids only for equality: identical ids have similarity 1 and distance 0, and any
 * other pair has similarity 0 and distance 1.
 */
package ws.renbelix.summarization.mpsimp;

import ws.renbelix.summarization.mps.ClassDistance;

public class PlainClassDistanceImp implements ClassDistance {
	
	@Override
	public double getSimilarity(int classid0, int classid1){
		if (classid0 == classid1) {
			return 1;
		}else{
			return 0;
		}
	}
	
	@Override
	public double getDistance(int classid0, int classid1){
		if (classid0 == classid1) {
			return 0;
		}else{
			return 1;
		}
	}

}
