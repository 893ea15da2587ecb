package tunnel.dim;

import java.util.Random;


public class RandomLibrary {
	public static int Intervall(Random r, int intervalMin, int intervalMax) {
	    int             iRandInt      = 0;
	    int             iOffsetRange  = 0;
	            
	    // For 1..10 the offset is (1 - 11) / 2 = -5, and the scalar becomes Integer.MAX_VALUE / -5
	    // = -429496729.
	    iOffsetRange = (intervalMin - (intervalMax+1))/2;
	    // Equal bounds give offset 0: the interval holds one value.
	    if (iOffsetRange == 0) return intervalMin;

	    int iMask = Integer.MAX_VALUE;         
	    
	    // Used to scale the psuedo-random number into the desired range.    
	    int iScalar = iMask / iOffsetRange;           
	    
	    // Generate a psuedo-random number that can be scaled into the desired range.
	    iRandInt = r.nextInt();
	    
	    return(intervalMin - ( iRandInt / iScalar + iOffsetRange)); 
	}
}
