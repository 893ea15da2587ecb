/*
 * Renders an animated, fogged, texture-mapped tunnel with OpenGL ES 2.0 for a wallpaper renderer,
 * optionally coloured from audio FFT data. The constructor runs initialize, which builds eight
 * RoundShape vertex and colour sets, an index buffer and texture-coordinate buffers.
 * onSurfaceCreated compiles two shader programs and uploads 26 textures, and onSurfaceChanged sets
 * the projection. Each onDrawFrame blends two of the shape vertex sets into one vertex buffer;
 * drawGL then moves the camera back and forth along z, animates the fog colour and binds two
 * textures before draw issues one triangle-strip call. Static settings read from
 * MyWallpaperService switch much of the behaviour: background, fog, fogMode, textureDetail and
 * mcolors.
 */
package tunnel.dim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.Display;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * All GL and animation state lives in fields shared across the callbacks, so initialize must run
 * before the first frame, and onSurfaceCreated must run before drawGL uses program and texture
 * handles.
 */
public class GlRenderer implements GLWallpaperService.Renderer
{

	Bitmap bitmap1;
	
	private Context context;

	int cheight;
	int cwidth;
	/**
	 * Indices 0 to 7 of the shape arrays at the two morph endpoints; getChooser keeps them
	 * different from each other.
	 */
	int chooser;
	int chooser1;
	int chooser2;
	
	/**
	 * Indices 0 to 7 of the colour arrays at the two colour-morph endpoints, also kept different
	 * from each other.
	 */
	int chooserc1;
	int chooserc2;	
	

	//angle & radius incrementer
	float angleIncr;
	float mangleIncr;
	
	/**
	 * Indices into textureHandler for texture units 0 and 1; the shaders weight unit 1 by alphaC1,
	 * so alphaC1 1.0 shows chooserTexture2 alone and 0.0 shows chooserTexture1 alone.
	 */
	int chooserTexture1=0;
	int chooserTexture2=0;
	
	int oldchooser;
	float[] colors;
	float[] positions1;
	float[] positions2;
	float[] positions3;
	float[] positions4;
	float[] positions5;
	float[] positions6;
	float[] positions7;
	float[] positions8;
	
	/**
	 * Morph endpoints that refer to the positionsN arrays themselves; morphPositions gives
	 * positionsM1 full weight when morphcount equals morphLength and positionsM2 full weight when
	 * it is 0.
	 */
	float[] positionsM1;
	float[] positionsM2;
	
	/**
	 * Output of the morphs: 9000 floats are 3000 vertices of x, y, z, and 12000 floats are 3000
	 * RGBA colours, matching numberOfVertexes.
	 */
	float[] morphedPositions;
	float[] morphedColors;
	
	/**
	 * morphLength is the number of frames in one direction of a position morph; morphcount is the
	 * current step and runs between -1 and morphLength as morphPositions counts down and up.
	 */
	int morphLength;
	int morphcount;
	/**
	 * Reciprocal of morphLength, so the per-vertex blend multiplies instead of divides; it must be
	 * recomputed whenever morphLength changes.
	 */
	float mlInv;
	float[] colors1;
	float[] colors2;
	float[] colors3;
	float[] colors4;
	float[] colors5;
	float[] colors6;
	float[] colors7;
	float[] colors8;

	
	float[] colorsM1;
	float[] colorsM2;
	
	/**
	 * When true, morphPositions counts morphcount down and moves weight towards positionsM2; when
	 * false, it counts up towards positionsM1.
	 */
	boolean down;
	int morphLengthc;
	int morphcountc;
	float mlInvc;
	boolean downc;
	/**
	 * Direct buffer read by the a_Color attribute; its capacity is colors1.length floats, so any
	 * array put into it, such as morphedColors, must fit in that.
	 */
	private FloatBuffer colorBuffer;

	/**
	 * Camera direction: true moves zplace up towards zEnd, false moves it down towards zStart;
	 * drawGL flips it at each end.
	 */
	boolean zFront=false;
	
	RoundShape s1;
	RoundShape s2;
	RoundShape s3;
	RoundShape s4;
	RoundShape s5;
	RoundShape s6;
	RoundShape s7;
	RoundShape s8;
	Random rand;
	
	
	private int colorProgram;
	private int mPositionHandler2;
	private int mTextureCoordinateHandler2;
	private int mAlphaValueHandler2;
	private int mTextureUniformHandler2;
	private int mMVPMatrixHandle2;
	private int mTextureHandler2;
	private int mColorHandler;
	private int textureHandler[];
	static final float alpha=0.5f;
	/**
	 * Vertex count handed to every RoundShape and to the index builder; the 9000- and 12000-float
	 * morph arrays assume this value of 3000.
	 */
	static final int numberOfVertexes=3000;
	static final int ytimes=300;
	static int starts=0;
	
		
	AudioManager audiomanager;
	
	
	
	
	final float dfactor=2.0f;
	float factor=1f;
	ColorVisualizerMorphs colorVisualizer;
	/**
	 * Camera travel bounds and the current eye z. correctZstart and correctZend redraw a bound
	 * until zStart lies below zEnd.
	 */
	float zStart;
	float zEnd;
	float zplace;
	private int mDensityUniformHandler;
	private int mFogColorHandler;

	/**
	 * Per-channel ping-pong directions used by updateFog; dirD does the same for the fog density.
	 */
	boolean dirR=true;
	boolean dirG=false;
	boolean dirB=true;
	
	boolean dirD=true;
	
//	START COLOR & FOG DENSITY
		
	static float fogMusic=1;
	/**
	 * Static fog presets written by setFog. fogDens is the fixed density used when
	 * MyWallpaperService.fog is non-zero, and fogMusic scales the audio-driven density in
	 * renderMagnitudeTotal.
	 */
	static float fogDens=0.004f;
	
	
	/**
	 * RGBA fog colour uploaded as u_Fog_Color; updateFog rewrites only the first three entries, so
	 * alpha stays 1.0.
	 */
	float[] fogColor=new float[]{1.0f, 0.0f, 0.0f, 1.0f};;
	
	/**
	 * Animated fog channel levels and density. updateFog steps them each frame, and
	 * renderMagnitudeTotal can overwrite redf, bluef and fdens from the audio magnitude.
	 */
	float redf;
	float fdens;
	float greenf;
	float bluef;


	
	FloatBuffer vertexBufferb;

	/**
	 * Audio magnitude computed by renderMagnitudeTotalSuper and consumed by renderMagnitudeTotal.
	 */
	protected double rms;
	double maxrms;
	double minrms;

	float colIncr;
	

	/**
	 * Model, view and projection matrices, combined in draw into mMVPMatrix. The model stays
	 * identity from setUpTunnel, the view comes from drawGL and the projection from
	 * onSurfaceChanged.
	 */
	private final float[] mMVPMatrix = new float[16];
	private final float[] mProjectionMatrix = new float[16];
	private final float[] mViewMatrix = new float[16];
	private final float[] mModelMatrix = new float[16];
	

	/**
	 * Vertex position buffer drawn every frame; it is created empty with the float count of s1's
	 * vertices and filled by morphPositions or noMorph.
	 */
	FloatBuffer vertexBufferLT1;
	
	/**
	 * Two alternative texture-coordinate sets, both built once from s1; draw chooses between them
	 * by textureDetail and background.
	 */
	FloatBuffer texBufferDetailed;		
	FloatBuffer texBufferSmooth;		

	FloatBuffer textureBufferb;
	
	int jmax;
	int xmax=10;
	float alladjust;
	float radie;
	/**
	 * Nearest z of the camera range; zStart, zEnd and zplace are all computed as offsets from it.
	 */
	float zTunnelStart;
	
	int tunnelLength;
	float[] texelsDetailes;
	float[] texelsSmooth;
	byte[] texels;
	short[] indices;
	ShortBuffer indiceBuffer;
	ShortBuffer indiceBufferb;
	int angle;
	private int mMVPMatrixHandle;
	private int mProgram;
	private int mPositionHandler;
	private int mTextureHandler;
	
	private int mTextureDataHandler[];
	
	private int mTextureUniformHandler;
	
	private int mAlphaValueHandler;
	private int mTextureCoordinateHandler;
	private int screenOrientation;

	/**
	 * Vertex shader shared by both programs: it passes colour and texture coordinates through and
	 * places each vertex with u_MVPMatrix.
	 */
	private final String vertexShaderCode = 
	"uniform mat4 u_MVPMatrix;" +
	"attribute vec4 a_Position;"+
	"attribute vec2 a_TexCoordinates;" +
	"attribute vec4 a_Color;"      +
	"varying vec2 v_TexCoordinates;"   +
	"varying vec4 v_Color;" +
	"void main() {" +
	"v_Color= a_Color;" +
	"v_TexCoordinates = a_TexCoordinates;" +
	"gl_Position= u_MVPMatrix* a_Position;" +
	"}";
	


	/**
	 * Textured program with exponential-squared fog. The two samplers are blended by alpha_value,
	 * then mixed towards u_Fog_Color by fogFactor = 2^(-d²·z²·LOG2), which equals e^(-d²·z²).
	 * Example: d 0.004 and z 100 give d²z² 0.16 and a fogFactor of about 0.85, so the fragment is
	 * 85% texture and 15% fog colour. Greater distance or density drives it towards pure fog.
	 */
	private final String  fragmentShaderCode = 
       "precision mediump float;" +
       "uniform sampler2D u_Texture;" +
       "uniform sampler2D texture2;" +
       
       "uniform float alpha_value;" +

       "uniform float u_Density;" +
       "uniform vec4 u_Fog_Color;" +
       "varying vec4 v_Color;" +
       "varying vec2 v_TexCoordinates;" +
       "void main() {" +
        "const float LOG2 = 1.442695;" +
        "float z = gl_FragCoord.z / gl_FragCoord.w;" +
        "float fogFactor = exp2(-u_Density * u_Density * z * z * LOG2 );" +
        "fogFactor = clamp(fogFactor, 0.0, 1.0);" +
        "vec4 frag_color = ((texture2D(u_Texture, v_TexCoordinates) * (1.0 - alpha_value)) + (texture2D(texture2, v_TexCoordinates) * alpha_value) );  " +
       "gl_FragColor = mix(u_Fog_Color, frag_color, fogFactor);"+
       "}";
	
	
	/**
	 * Audio-colour program: it multiplies the per-vertex a_Color into the same two-texture blend
	 * and applies no fog.
	 */
	private final String fragmentShaderColorCode = 
			 "precision mediump float;"+	    
			 "uniform sampler2D u_Texture;" +
			 "uniform sampler2D u_Texture2;" +
		       
		       "uniform float alpha_value;" +

			 "varying vec4 v_Color;"    +
			 "varying vec2 v_TexCoordinates;" +
			 
			 "void main() {"+
            "vec4 frag_color;" +  
            "frag_color = v_Color* (texture2D(u_Texture, v_TexCoordinates) * (1.0 - alpha_value) +" +
            "(texture2D(u_Texture2, v_TexCoordinates) * alpha_value));" +
            "gl_FragColor = frag_color;"+
            "}";	
	
	/**
	 * The AudioManager must exist before initialize runs, because the z-range helpers it calls ask
	 * whether music is playing.
	 */
	public GlRenderer(Context context) {
		this.context = context;
		audiomanager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);	
		initialize();
	}



	
	/**
	 * Frame counter for the texture cross-fade. It starts a quarter cycle below zero, and because
	 * Java's % keeps the sign it stays negative until it climbs back, which lands in fade's first
	 * branch.
	 */
	private int paintcounter=-MyWallpaperService.cycleLength/4;
	private float alphaC1=0.0f;
	long loopStartTime,loopEndTime;
	/**
	 * Minimum frame time in milliseconds for the sleep in onDrawFrame; initialize sets it to 20.
	 */
	long loopDelay=0;
	float loopDelayIncr=1.3f;
	float loopDelayDec=0.7f;
	int loopTime;
	public boolean video=true;
	int videoCounter=0;
	
	/**
	 * Sets every tunnel parameter, builds the shapes and GL-ready buffers, and picks the first
	 * morph endpoints, the z range and the second texture. Texel and vertex buffers are built only
	 * while still null, so a repeated call keeps them, while the index and colour buffers are
	 * rebuilt.
	 */
	public void initialize() {
		videoCounter=0;
		
		angle=0;
	
		tunnelLength=220;//use this to change tunnel length
		zTunnelStart=25;
		jmax=30;
		alladjust=2.7299998f;
		radie=6;//radius 
	
	
		redf=0.5f;
		fdens=0.004f;
		greenf=0.5f;
		bluef=0.5f;
		colIncr=0.069f;
	
		int num=numberOfVertexes;
	
	
		// type and formula are passed unchanged to every RoundShape.create call below.
		int type=2;
		int formula=0;
	
		float radieMin;
		float radieAdjust;
		float radieAdjusterr=125;
		radieMin=0.152f;
		radieAdjust=0.1f;
	
		factor=1.5f;
		
		
		loopDelay=20;
	
		// Seeded from the clock, so the colours c7 and c8, morph choices, z bounds and speeds
		// differ from run to run.
		rand=new Random(System.currentTimeMillis());
		colorVisualizer =new ColorVisualizerMorphs(rand,180,7,99, true);

		colorVisualizer.setStaticColor(0.2f);
	
		float[] c1=new float[]{1.0f,0.0f,0.0f};
	
		
		float[] c5=new float[]{0.0f,1.0f,0.0f};
		float[] c3 =new float[]{0.0f,0.0f,1.0f};
		float[] c2 =new float[]{1.0f,1.0f,0.0f};
	
		
		float[] c4 =new float[]{0.0f,1.0f,1.0f};
		
		
		float[] c6 =new float[]{1.0f,0.0f,1.0f};
	
		// c7 and c8 are random colours with each channel between 0.35 and just under 1.0, which
		// keeps them away from black.
		float[] c7 =new float[]{0.35f+0.65f*rand.nextFloat(),0.35f+0.65f*rand.nextFloat(),0.35f+0.65f*rand.nextFloat()};
		
		
		float[] c8 =new float[]{0.35f+0.65f*rand.nextFloat(),0.35f+0.65f*rand.nextFloat(),0.35f+0.65f*rand.nextFloat()};
	
		// zEnd is set before zStart. On the first call zStart is still 0, so the ordering check in
		// correctZend passes for any positive end.
		correctZend();
		
		correctZstart();
	
		// 16-bit indices for the triangle strip. The buffer uses native byte order because GL
		// reads its raw bytes.
		indices = TheLibrary.createIndices(num,10);
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indiceBuffer = ibb.asShortBuffer();
	
			indiceBuffer.put(indices);
	
	
		indiceBuffer.position(0);
	
		// All eight shapes share the vertex count, ring count and radius settings and differ only
		// in the sixth argument, which steps from 38 down to 10 by 4.
		s1=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,38,radieAdjusterr);
		s2=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,34,radieAdjusterr);
		s3=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,30,radieAdjusterr);
		s4=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,26,radieAdjusterr);
		s5=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,22,radieAdjusterr);
		
		s6=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,18,radieAdjusterr);
		s7=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,14,radieAdjusterr);
		s8=new RoundShape(num,ytimes,factor,radieMin,radieAdjust,10,radieAdjusterr);


	
		// Each shape gets one colour for all four of its colour slots.
		s1.create(c1,c1,c1,c1,type,formula);
		s2.create(c2,c2,c2,c2,type,formula);
		s3.create(c3,c3,c3,c3,type,formula);
		s4.create(c4,c4,c4,c4,type,formula);
		s5.create(c5,c5,c5,c5,type,formula);
		s6.create(c6,c6,c6,c6,type,formula);
		s7.create(c7,c7,c7,c7,type,formula);
		s8.create(c8,c8,c8,c8,type,formula);
	
		// Texture coordinates come from s1 alone and are reused for whichever two shapes are being
		// blended.
		if(texelsDetailes==null){texelsDetailes=s1.createTexelsReal_10();}
		if(texelsSmooth==null){texelsSmooth=s1.createBigTexelsReal();}
		
		if(vertexBufferLT1==null){vertexBufferLT1=createVertexBuffer4Positions(s1);}
		if(texBufferDetailed==null){texBufferDetailed=createTexBuffer(texelsDetailes);}
		if(texBufferSmooth==null){texBufferSmooth=createTexBuffer(texelsSmooth);}
	
		positions1=s1.getVertices();
		positions2=s2.getVertices();
		positions3=s3.getVertices();
		positions4=s4.getVertices();
		positions5=s5.getVertices();
		positions6=s6.getVertices();
		positions7=s7.getVertices();
		positions8=s8.getVertices();
	
	
	
		colors1=s1.getColors();
		colors2=s2.getColors();
		colors3=s3.getColors();
		colors4=s4.getColors();
		colors5=s5.getColors();
		colors6=s6.getColors();
		colors7=s7.getColors();
		colors8=s8.getColors();
	
		// The colour buffer starts with s1's colours until morphed colours are written into it.
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors1.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();

		colorBuffer.put(colors1);
		colorBuffer.position(0);


	
	
		
		// Allocated once at fixed sizes. The morph loops run over these lengths, so every
		// positionsN array needs at least 9000 floats and every colorsN array at least 12000.
		morphedPositions=new float[9000];
		morphedColors=new float[12000];



		
		// chooser1 and chooser2 start at 0, so the first chooseShape1 avoids index 0, and
		// chooseShape2 then avoids whatever chooseShape1 picked.
		positionsM1=chooseShape1();
		positionsM2=chooseShape2();

		
		colorsM1=choosecolors1();
		colorsM2=choosecolors2();
		
		// A position morph takes 50 frames in each direction; the colour morph length of 20 has
		// its own reciprocal.
		morphLength=50;
		mlInv=1.0f/morphLength;
		
		morphLengthc=20;
		mlInvc=1.0f/morphLengthc;
	
		
	// With the visualizer off or no music playing, the listed backgrounds get a random camera
	// speed of 0.04 to 1.04 times speedIncr; in every other case the current speed is kept.
	if((!audiomanager.isMusicActive() || MyWallpaperService.enableVisualizer<=0) &&(MyWallpaperService.background==17  || MyWallpaperService.background==23 
			|| MyWallpaperService.background==5 || MyWallpaperService.background==24
			|| MyWallpaperService.background==0 || MyWallpaperService.background==12
			|| MyWallpaperService.background==16 || MyWallpaperService.background==11
			|| MyWallpaperService.background==6 || MyWallpaperService.background==21
			|| MyWallpaperService.background==2
		))
	{
		
		MyWallpaperService.zspeed=MyWallpaperService.speedIncr*(0.040f+rand.nextFloat());
		}
	
	
	// tunnelLength is an int, so 220*5/4 is 275 and the camera starts at z 300.
	zplace=zTunnelStart+tunnelLength*5/4;
	
	// In video mode the second texture comes from the t1..t10 sequence and videoCounter advances;
	// otherwise a random texture index is drawn and compared against 100 rather than a previous
	// pick.
	if(video==true && MyWallpaperService.myMix){
		chooserTexture2=video();
		videoCounter++;
	}
	else{
		chooserTexture2=getChooserTexture(100);
	}
	
}
	
	
	
/**
 * Copies texture coordinates into a direct, native-order float buffer and rewinds it to 0, so GL
 * reads from the first element.
 */
private FloatBuffer createTexBuffer(float[] thetexels) {
	
	ByteBuffer byteBuffer = ByteBuffer.allocateDirect(thetexels.length * 4);
	byteBuffer.order(ByteOrder.nativeOrder());
	FloatBuffer textureBufferLT = byteBuffer.asFloatBuffer();
	textureBufferLT.put(thetexels);
	textureBufferLT.position(0);
	return textureBufferLT;
}
	
	/**
	 * Same conversion as createTexBuffer for any float array, at 4 bytes per float.
	 */
	protected static FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}
	
	/**
	 * Picks the colour array for the first endpoint at an index different from chooserc2; an index
	 * outside 0 to 7 leaves the result null.
	 */
	private float[] choosecolors1() {
	
	    float[] colorsM =null;
		chooserc1= getChooser(chooserc2);	
	
	switch(chooserc1) {
	
	case 0: colorsM =colors1;break;	 
	case 1: colorsM =colors2;break;
	case 2: colorsM =colors3;break;
	case 3: colorsM =colors4;break;
	case 4: colorsM =colors5;break;
	case 5: colorsM =colors6;break;
	case 6: colorsM =colors7;break;
	case 7: colorsM =colors8;break;
	default:

		break;
	}
	return colorsM;
}

/**
 * Colour counterpart of chooseShape2: it avoids chooserc1's index, and an index outside 0 to 7
 * leaves the result null.
 */
private float[] choosecolors2() {

	float[] colorsM =null;
	chooserc2= getChooser(chooserc1);	

switch(chooserc2) {

	case 0: colorsM =colors1;break;	 
	case 1: colorsM =colors2;break;
	case 2: colorsM =colors3;break;
	case 3: colorsM =colors4;break;
	case 4: colorsM =colors5;break;
	case 5: colorsM =colors6;break;
	case 6: colorsM =colors7;break;
	case 7: colorsM =colors8;break;
	default:

		break;
	}
	return colorsM;
}


/**
 * Draws a texture index by integer-dividing RandomLibrary.Intervall(rand, 0, 250) by 10. It draws
 * again recursively whenever the result equals chooserCompare, so consecutive picks for the two
 * texture slots differ.
 */
private int getChooserTexture(int chooserCompare) {
	
	int chooserX= RandomLibrary.Intervall(rand,0, 250)/10;
	int chosen;
	
	if (chooserX!=chooserCompare)chosen=chooserX;
	else chosen=getChooserTexture(chooserCompare);
	
	return chosen;
}
/**
 * Same scheme over Intervall(0, 80)/10, giving indices for the eight shape or colour arrays.
 * Callers pass the other endpoint's index, so both morph ends never share one.
 */
private int getChooser(int chooserCompare) {
	
	int chooserX= RandomLibrary.Intervall(rand,0, 80)/10;
	int chosen;
	
	if (chooserX!=chooserCompare)chosen=chooserX;
	else chosen=getChooser(chooserCompare);
	
	return chosen;
}

/**
 * Chooses the second shape endpoint, avoiding chooser1's index; an index outside 0 to 7 leaves
 * null.
 */
private float[] chooseShape2() {


float[] positionsM=null;
	chooser2= getChooser(chooser1);
switch(chooser2) {

	case 0: positionsM=positions1;break;	 
	case 1: positionsM=positions2;break;
	case 2: positionsM=positions3;break;
	case 3: positionsM=positions4;break;
	case 4: positionsM=positions5;break;
	case 5: positionsM=positions6;break;
	case 6: positionsM=positions7;break;
	case 7: positionsM=positions8;break;
	default:
		break;
	}
	return positionsM;
}

/**
 * Chooses the first shape endpoint, avoiding chooser2's index; an index outside 0 to 7 leaves
 * null.
 */
private float[] chooseShape1() {

	
	float[] positionsM=null;
	chooser1= getChooser(chooser2);	

	switch(chooser1) {

	case 0: positionsM=positions1;break;	 
	case 1: positionsM=positions2;break;
	case 2: positionsM=positions3;break;
	case 3: positionsM=positions4;break;
	case 4: positionsM=positions5;break;
	case 5: positionsM=positions6;break;
	case 6: positionsM=positions7;break;
	case 7: positionsM=positions8;break;
	default:
		break;
	}
	return positionsM;
}



/**
 * Writes the per-vertex linear blend of the two endpoints into the vertex buffer, then moves
 * morphcount one step. Example with morphLength 50 and morphcount 20: each coordinate is 0.4 of
 * positionsM1 plus 0.6 of positionsM2. At each turn the endpoint that gets replaced is the one the
 * blend has just moved away from, so the change is barely visible.
 */
private void morphPositions() {
				
	for (int j=0;j<morphedPositions.length;j++) 
		{		
	//linear morph from one array to another
			morphedPositions[j]=(morphcount*positionsM1[j]*mlInv)+((morphLength-morphcount)*positionsM2[j]*mlInv);
			
		}
	
		// Counting down shifts weight to positionsM2. Once the count has passed 0, a fresh
		// positionsM1 is chosen and the direction reverses.
		if(down){
			if(morphcount>=0)morphcount--;

			else{

				positionsM1=chooseShape1();
				down=false;
			}
		}
		
		else {
			
			// Counting up reaches morphcount 50, where positionsM2 has zero weight; only then is
			// it replaced and the direction reversed.
			if(morphcount<morphLength)morphcount++;
			else{
			

				positionsM2=chooseShape2();
				down=true;
			}
		}

		// The buffer must hold at least 9000 floats. put advances the position, so the buffer is
		// rewound before GL reads it.
		vertexBufferLT1.put(morphedPositions);
		vertexBufferLT1.position(0);
	
	
	
}
	
/**
 * Colour counterpart of morphPositions: it blends colorsM1 and colorsM2 into morphedColors, steps
 * morphcountc with its own direction flag and copies the result into colorBuffer.
 */
private void morphColors() {
	
	for (int j=0;j<morphedColors.length;j++) 
	{		
//linear morph from one array to another
		morphedColors[j]=(morphcount*colorsM1[j]*mlInvc)+((morphLength-morphcount)*colorsM2[j]*mlInvc);
		
	}

	if(downc){
		if(morphcountc>=0)morphcountc--;

		else{
		
			colorsM1=choosecolors1();
			downc=false;
		}
	}
	
	else {
		
		if(morphcountc<morphLength)morphcountc++;
		else{
		

			colorsM2=choosecolors2();
			downc=true;
		}
	}

	colorBuffer.put(morphedColors);
	colorBuffer.position(0);
}

/**
 * Allocates a direct, native-order float buffer with room for all of the shape's vertex floats
 * without copying them in; allocateDirect zero-fills it.
 */
private FloatBuffer createVertexBuffer(RoundShape funnelshape) {

	float[] positionsB=funnelshape.getVertices();
	
	ByteBuffer b = ByteBuffer.allocateDirect(positionsB.length * 4).order(ByteOrder.nativeOrder());   // Allocate Buffer
	FloatBuffer myBuffer = b.asFloatBuffer();
		return myBuffer;
}	

/**
 * Same allocation as createVertexBuffer, used for vertexBufferLT1, which morphPositions fills each
 * frame.
 */
private FloatBuffer createVertexBuffer4Positions(RoundShape funnelshape) {

	float[] positionsB=funnelshape.getVertices();
	
	ByteBuffer byteBuffer = ByteBuffer.allocateDirect(positionsB.length * 4);
	byteBuffer.order(ByteOrder.nativeOrder());
	FloatBuffer vertexBufferLT = byteBuffer.asFloatBuffer();
	return vertexBufferLT;
}	



/**
 * Uploads s1's vertices into the vertex buffer without blending.
 */
private void noMorph() {
	
	vertexBufferLT1.put(positions1);
	vertexBufferLT1.position(0);
}

/**
 * Picks the near camera bound. With music playing and the visualizer enabled it is fixed at
 * zTunnelStart. Otherwise the listed backgrounds get zTunnelStart plus Intervall(0, 165), since
 * 220*3/4 is 165 in integer math, and the rest get zTunnelStart. It recurses until zStart is below
 * zEnd, so zEnd must already be set.
 */
public void correctZstart() {
	
	if(audiomanager.isMusicActive() && MyWallpaperService.enableVisualizer>0) 
	zStart=zTunnelStart;
	
	else{
	
	if (MyWallpaperService.background==17 || MyWallpaperService.background==23 
			|| MyWallpaperService.background==5 || MyWallpaperService.background==24
			|| MyWallpaperService.background==0 || MyWallpaperService.background==12
			|| MyWallpaperService.background==16 || MyWallpaperService.background==11
			|| MyWallpaperService.background==6 || MyWallpaperService.background==21
			|| MyWallpaperService.background==2
		)zStart=(zTunnelStart+RandomLibrary.Intervall(rand,0,tunnelLength*3/4));
	
	
	else zStart=(zTunnelStart);
	}
	if (zStart>=zEnd)correctZstart();
}

/**
 * Picks the far bound. In the fixed cases it is 25 + 143 + 165 = 333; for the listed backgrounds
 * without the visualizer it is 168 plus Intervall(0, 165). It recurses until zEnd exceeds zStart.
 */
public void correctZend() {
	
	
	if(audiomanager.isMusicActive() && MyWallpaperService.enableVisualizer>0) 
	zEnd=(zTunnelStart+tunnelLength*0.65f+tunnelLength*3/4);
	
	else{
	if(MyWallpaperService.background==17 || MyWallpaperService.background==23 
			|| MyWallpaperService.background==5 || MyWallpaperService.background==24
			|| MyWallpaperService.background==0 || MyWallpaperService.background==12
			|| MyWallpaperService.background==16 || MyWallpaperService.background==11
			|| MyWallpaperService.background==6 || MyWallpaperService.background==21
			|| MyWallpaperService.background==2)
		
		zEnd=(zTunnelStart+tunnelLength*0.65f+RandomLibrary.Intervall(rand,0,tunnelLength*3/4));
	
	else zEnd=(zTunnelStart+tunnelLength*0.65f+tunnelLength*3/4);
	}
	if (zEnd<=zStart)correctZend();
	
}
/**
 * Steps each fog channel up or down by its own increment and reverses at the ends, so red, green
 * and blue oscillate out of phase. It then maps them into fogColor according to fogMode.
 */
private void updateFog() {
				
	// Green and blue move at 0.7 and 0.85 of red's step of 0.069, so the three cycles drift apart.
	float colIncrg=colIncr*0.7f;
	float colIncrb=colIncr*0.85f;
	
	if(dirR){
		
		
		// Red rises only while below 0.931, so each step lands below 1.0. Starting at 0.5 it
		// climbs to 0.914 and then 0.983, and the next frame flips the direction instead of
		// stepping.
		if(redf<1.0f-colIncr){redf+=colIncr;}
		else dirR=false;
	
	}
	else{
		
		
		if(redf>colIncr){redf-=colIncr;}
		else dirR=true;
		
		
	}


	if(dirG){
		
		
		if(greenf<1.0f-colIncrg){greenf+=colIncrg;}
		else dirG=false;
	
	}
	else{
		
		
		if(greenf>colIncrg){greenf-=colIncrg;}
		else dirG=true;
		
		
	}
	
	
if(dirB){
		
		
		if(bluef<1.0f-colIncrb){bluef+=colIncrb;}
		else dirB=false;
	
	}
	else{
		
		
		if(bluef>colIncrb){bluef-=colIncrb;}
		else dirB=true;
		
		
	}
	
	// The density ping-pongs between 0.001 and about 0.0225 in steps of 0.0015, except when music
	// is playing with visualizer mode 1.
	if(!audiomanager.isMusicActive()|| MyWallpaperService.enableVisualizer!=1){
	float densIncr=0.0015f;
	
	
	
	float fogMini=0.001f;
	
	if(dirD){
		
		
		if(fdens<0.0225){fdens+=densIncr;}
		else dirD=false;
	
	}
	else{
		
		
		if(fdens>fogMini){fdens-=densIncr;}
		else dirD=true;
		
		
	}
	
	}

	// fogMode chooses how the animated levels feed the fog colour. Modes 3, 6, 8, 9, 11, 12 and 13
	// are constant colours, and any mode not listed, such as 10, keeps the previous colour.
	switch(MyWallpaperService.fogMode){
	case 0: {  
		
		fogColor[0]=0;
		fogColor[1]=1.0f-redf;
		fogColor[2]=redf;
		break;
	}
	case 1: {  

		fogColor[0]=redf;
		fogColor[1]=0;
		fogColor[2]=1.0f-redf;
		break;
	}
	case 2: { 
		fogColor[0]=redf;
		fogColor[1]=1.0f-redf;
		fogColor[2]=0;
		break;
	}
	case 3: {  
		fogColor[0]=1;
		fogColor[1]=0.2f;
		fogColor[2]=1;
		break;
	}
	case 4: {  
		fogColor[0]=redf;
		fogColor[1]=0.5f;
		fogColor[2]=bluef;
		break;
	}
	case 5: {  
		fogColor[0]=redf;
		fogColor[1]=greenf;
		fogColor[2]=0.5f;
		break;
	}
	case 6: { 

		fogColor[0]=1;
		fogColor[1]=1;
		fogColor[2]=0;
		break;
	}
	case 7: {
	
		fogColor[0]=0;
		fogColor[1]=greenf;
		fogColor[2]=bluef;
		break;
	}
	case 8: {  
		fogColor[0]=1;
		fogColor[1]=0;
		fogColor[2]=1;
		break;
	}
	case 9: {  
		fogColor[0]=1;
		fogColor[1]=0;
		fogColor[2]=0;
		break;
	}
	case 11: { 
	
		fogColor[0]=0;
		fogColor[1]=0;
		fogColor[2]=1;
		break;
	}
	case 12: { 
		
		fogColor[0]=0;
		fogColor[1]=1;
		fogColor[2]=0;
		break;
	}
	case 13: { 
		
		fogColor[0]=1;
		fogColor[1]=0.4f;
		fogColor[2]=0.2f;
		break;
	}

	default:
		break;
	
	
}

}		

/**
 * Maps fog preset 0 to 13 to the static multiplier and fixed density. Preset 0 sets only fogMusic
 * and keeps the previous fogDens, and values outside that range change nothing.
 */
public static void setFog(int _fog)
{
 switch(_fog){
	case 0: {
		fogMusic=1;
		break;
	}
	case 1: {
		fogMusic=0.14f;
		fogDens=0;
		break;
	}
	case 2: { 
		fogMusic=0.24f;
		fogDens=0.001f;
		break;
	}
	case 3: {  
		fogMusic=0.4f;
		fogDens=0.004f;
		break;
	}
	case 4: { 
		fogMusic=0.6f;
		fogDens=0.007f;
		break;
	}
	case 5: { 
		fogMusic=0.8f;
		fogDens=0.009f;
		break;
	}
	case 6: { 
		fogMusic=1.0f;
		fogDens=0.011f;
		break;
	}
	case 7: { 
		fogMusic=1.25f;
		fogDens=0.013f;
		break;
	}
	case 8: { 
		fogMusic=1.4f;
		fogDens=0.017f;
		break;
	}
	case 9: { 
		fogMusic=1.6f;
		fogDens=0.021f;
		break;
	}
	case 10: { 
		fogMusic=1.75f;
		fogDens=0.025f;
		break;
	}
	case 11: { 
		fogMusic=2;
		fogDens=0.05f;
		break;
	}
	case 12: { 
		fogMusic=2.4f;
		fogDens=0.1f;
		break;
	}
	case 13: { 
		fogMusic=3f;
		fogDens=0.2f;
		break;
	}
	
	default:
		break;
 }
}

/**
 * Drives fog from the overall audio magnitude: density is rms*0.00026*fogMusic, red is rms*0.004
 * clamped to 1, and blue is its complement. Example with rms 100 and fogMusic 1: fdens 0.026, redf
 * 0.4, bluef 0.6. Any rms of 250 or more pins red at 1 and blue at 0. updateFog, which runs later
 * in the same frame, still steps these values.
 */
public void renderMagnitudeTotal(FFTData data){

	renderMagnitudeTotalSuper(data);
	
	fdens=(float) (rms*0.00026f*fogMusic);
		redf=(float) (rms*0.004f);
	if(redf>1)redf=1; 
	bluef=1-redf;
}


/**
 * Treats the FFT bytes as interleaved real and imaginary pairs and stores the square root of the
 * summed squared magnitudes, with no division by the pair count. Example: a single non-zero pair
 * (3, 4) adds 25 and gives 5. With an odd byte count, the integer division skips the last byte.
 */
public void renderMagnitudeTotalSuper(FFTData data) {

	  float hertzline=0;
  	int mDivisions=2;

  	for (int i = 0; i < (data.bytes.length / mDivisions); i++) 
  	{
  		byte rfk = data.bytes[mDivisions * i];
  		byte ifk = data.bytes[mDivisions * i + 1];
  		
  		hertzline+= (rfk * rfk + ifk * ifk);
  	}
  	
	rms=Math.sqrt(hertzline);

}

/**
 * Sets attributes, program and uniforms for one tunnel draw. It reads the handles drawGL looked up
 * earlier in the same frame, so it must run after those lookups.
 */
public void draw(){

	// Draws to the default framebuffer with blending off, so overlapping fragments are resolved by
	// the depth test alone.
	GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	GLES20.glDisable(GLES20.GL_BLEND);
	
	// textureDetail 0 lets the background choose between smooth and detailed coordinates, 1 forces
	// smooth and 2 forces detailed; any other value leaves the pointer set on an earlier frame. A
	// stride of 8 bytes is two floats per vertex.
	if(MyWallpaperService.textureDetail==0){
	
	if(	 MyWallpaperService.background==23
				|| MyWallpaperService.background==24
				|| MyWallpaperService.background==6
				|| MyWallpaperService.background==22
				|| MyWallpaperService.background==18
				|| MyWallpaperService.background==15
				|| MyWallpaperService.background==7
				|| MyWallpaperService.background==9
				|| MyWallpaperService.background==11
				|| MyWallpaperService.background==18
				||  MyWallpaperService.background==13
				||  MyWallpaperService.background==25
				||  MyWallpaperService.background==19
				|| MyWallpaperService.background==5
								
				||  MyWallpaperService.background==100
				){ 
			 
			 texBufferSmooth.position(0);  
	         GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 8, texBufferSmooth);
	         GLES20.glVertexAttribPointer(mTextureCoordinateHandler2, 2, GLES20.GL_FLOAT, false, 8, texBufferSmooth);
		}
else{	 	texBufferDetailed.position(0);  
         GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 8, texBufferDetailed);
         GLES20.glVertexAttribPointer(mTextureCoordinateHandler2, 2, GLES20.GL_FLOAT, false, 8, texBufferDetailed);
		}
	

	}
	
	else if(MyWallpaperService.textureDetail==1){texBufferSmooth.position(0);  
    GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 8, texBufferSmooth);
    GLES20.glVertexAttribPointer(mTextureCoordinateHandler2, 2, GLES20.GL_FLOAT, false, 8, texBufferSmooth);
	}
	else if(MyWallpaperService.textureDetail==2){texBufferDetailed.position(0);  
    GLES20.glVertexAttribPointer(mTextureCoordinateHandler, 2, GLES20.GL_FLOAT, false, 8, texBufferDetailed);
    GLES20.glVertexAttribPointer(mTextureCoordinateHandler2, 2, GLES20.GL_FLOAT, false, 8, texBufferDetailed);
	}
    
    GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler);
    GLES20.glEnableVertexAttribArray(mTextureCoordinateHandler2);

        
        
		vertexBufferLT1.position(0);
		// A stride of 12 bytes is x, y, z floats. Both programs bind a_Position to location 0 in
		// setUpTunnel, so both handles name the same attribute slot.
		GLES20.glVertexAttribPointer(mPositionHandler, 3, GLES20.GL_FLOAT, false,12 , vertexBufferLT1);
		GLES20.glVertexAttribPointer(mPositionHandler2, 3, GLES20.GL_FLOAT, false,12 , vertexBufferLT1);
	        
		GLES20.glEnableVertexAttribArray(mPositionHandler);
		GLES20.glEnableVertexAttribArray(mPositionHandler2);
        
	
		GLES20.glUniform4fv(mFogColorHandler, 1, fogColor, 0);

		// fog 0 gives the textured program the animated density fdens, and any other value gives
		// it the fixed preset fogDens. In both cases, music with the visualizer and a colour
		// scheme switches to colorProgram, with morphedColors as the per-vertex colour.
		if (MyWallpaperService.fog==0){
		if(audiomanager.isMusicActive() && MyWallpaperService.enableVisualizer>0 && MyWallpaperService.mcolors>0){
			
			// Audio-colour mode scales the animated density to 60%.
			GLES20.glUniform1f(mDensityUniformHandler, fdens*0.60f);
			
			colorBuffer.put(morphedColors);
			
			colorBuffer.position(0);
			// A stride of 16 bytes is four floats, RGBA, per vertex.
			GLES20.glVertexAttribPointer(mColorHandler, 4,GLES20.GL_FLOAT, false,16, colorBuffer);
	    	GLES20.glEnableVertexAttribArray(mColorHandler);
	    	
	    	
			GLES20.glUseProgram(colorProgram);
		}
		else{
			
			GLES20.glUniform1f(mDensityUniformHandler, fdens);
			
			GLES20.glUseProgram(mProgram);
		}
		}
		
		else{
	    	
			if(audiomanager.isMusicActive() && MyWallpaperService.enableVisualizer>0 && MyWallpaperService.mcolors>0){
				GLES20.glUniform1f(mDensityUniformHandler, fdens*0.60f);
				colorBuffer.put(morphedColors);
				
				colorBuffer.position(0);
				GLES20.glVertexAttribPointer(mColorHandler, 4,GLES20.GL_FLOAT, false,16, colorBuffer);
		    	GLES20.glEnableVertexAttribArray(mColorHandler);
		    	
		    	
				GLES20.glUseProgram(colorProgram);
			}
			else{
				// Fixed preset density from setFog.
				GLES20.glUniform1f(mDensityUniformHandler, fogDens);
	    GLES20.glUseProgram(mProgram);
			}
		}

        // Builds projection × view × model in two steps; the model matrix is identity, so the
        // result is in effect projection × view.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

	     GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
	     GLES20.glUniformMatrix4fv(mMVPMatrixHandle2, 1, false, mMVPMatrix, 0);
        
       // fade sets alphaC1 and may swap textures. The counter advances only for background 100, so
       // for every other background the cross-fade stays at the same point.
       fade();
        
        if(MyWallpaperService.background==100)
       {paintcounter++;}
    
       GLES20.glUniform1f(mAlphaValueHandler, alphaC1);
		GLES20.glUniform1f(mAlphaValueHandler2, alphaC1);
         	         
      // One triangle strip over the whole index buffer; unsigned short indices can address up to
      // 65536 vertices, well above 3000.
      GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP,indices.length, GLES20.GL_UNSIGNED_SHORT,indiceBuffer);

	}

/**
 * Computes alphaC1 from paintcounter over one cycle: full weight on unit 1, a fade to unit 0, a
 * hold, then a fade back. Example with cycleLength 1000 and fade 20: fadeLength 200, step 0.005,
 * fadeStart1 300, fadeEnd1 500, fadeStart2 800. Counts 0–299 give 1.0, 300–499 fall from 1.0 to
 * 0.005, 500–799 give 0, and 800–999 rise from 0 to 0.995.
 */
private void fade() {
	
	// fade is a percentage of the cycle. With fade 0 both fade windows are empty and the switch
	// between textures is instant; cycleLength must be non-zero for the modulo below.
	int fadeLength=(int) (MyWallpaperService.cycleLength*MyWallpaperService.fade*0.01f);
	float fadeLengthInverted=1000f/fadeLength*0.001f;
	
	final int fadeStart1=MyWallpaperService.cycleLength/2-fadeLength;
	final int fadeEnd1=MyWallpaperService.cycleLength/2;
	final int fadeStart2=MyWallpaperService.cycleLength-fadeLength;
	
	paintcounter=paintcounter%MyWallpaperService.cycleLength;
	
	if(paintcounter<fadeStart1)
	alphaC1=1.0f;
	
	else if(paintcounter>=fadeStart1 && paintcounter<fadeEnd1) 
	alphaC1=((fadeEnd1-paintcounter)*fadeLengthInverted);
	
	else if(paintcounter>=fadeEnd1 && paintcounter<fadeStart2)
	alphaC1=0.0f;
	
	else if(paintcounter>=fadeStart2 && paintcounter<MyWallpaperService.cycleLength)
	alphaC1=((paintcounter-fadeStart2)*fadeLengthInverted);	
	

		// Each slot is replaced only while it is hidden. At fadeEnd1, alphaC1 is 0, so unit 1's
		// texture is invisible; at 0, alphaC1 is 1, so unit 0's texture is invisible. Random picks
		// avoid the other slot's current texture.
		if(video==true && MyWallpaperService.myMix ){
			if(paintcounter==fadeEnd1){
				chooserTexture2=video();
				videoCounter++;
			}
			else if (paintcounter==0) {
				chooserTexture1=video();
				videoCounter++;
			}
		}
		else{
			if(paintcounter==fadeEnd1)chooserTexture2=getChooserTexture(chooserTexture1);
			else if (paintcounter==0) chooserTexture1=getChooserTexture(chooserTexture2);
		}
	
	
	
	// chooseTunnel runs last, so for the backgrounds it lists both slots are forced to one fixed
	// texture, and the picks above survive only for unlisted backgrounds.
	chooseTunnel();
	
}

/**
 * Returns the texture index MyWallpaperService.t1..t10 for the current videoCounter; callers
 * advance the counter after each call. After t10, repeat true restarts with t1 on the next call,
 * and repeat false clears video so callers fall back to random picks.
 */
public int video() {
	int fixtexture = MyWallpaperService.t1;
	switch (videoCounter){
								case 0 :{
									fixtexture=MyWallpaperService.t1;
									break;}
								case 1 :{
									fixtexture=MyWallpaperService.t2;
									break;}
								case 2 :{
									fixtexture=MyWallpaperService.t3;
									break;}
								case 3 :{
									fixtexture=MyWallpaperService.t4;
									break;}
								case 4 :{
									fixtexture=MyWallpaperService.t5;
									break;}
								case 5 :{
									fixtexture=MyWallpaperService.t6;
									break;}
								case 6 :{
									fixtexture=MyWallpaperService.t7;
									break;}
								case 7 :{
									fixtexture=MyWallpaperService.t8;
									break;}
								case 8 :{
									fixtexture=MyWallpaperService.t9;
									break;}
								case 9 :{
									fixtexture=MyWallpaperService.t10;
									if (MyWallpaperService.repeat==false) video = false;
									break;}
								default:
									if (MyWallpaperService.repeat==true) {
										videoCounter=0;
										break;
									}
									else video = false;
									break;
								}
	return fixtexture;
}

	/**
	 * Per-frame scene update and draw: audio colours, camera travel, fog, shader handle lookup and
	 * texture binding, then draw.
	 */
	private void drawGL() {
	
	if(audiomanager.isMusicActive() && MyWallpaperService.enableVisualizer>0){
	
		
		// Wraps the latest FFT bytes and updates colorVisualizer from them. mcolors selects which
		// scheme, fed with the visualizer's deepBass, lightBass, mid and lightTreble fields,
		// writes into morphedColors; mode 0 drives the fog from the overall magnitude instead.
		FFTData fftData = new FFTData(MyWallpaperService.mFFTBytes);
		colorVisualizer.renderBaseMidTreble(fftData);			
		colorVisualizer.calculateBassMidTrebleColors(0);

	
	switch (MyWallpaperService.mcolors) {
			case 0:{
				renderMagnitudeTotal(fftData);						
				break;
			}
			
			case 1:{
			colorVisualizer.moreInfra(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,1.0f,morphedColors);					
			break;}
			case 2:{						
		colorVisualizer.transcendent(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,300,xmax,1.0f,morphedColors);
			break;}
			case 3:{
			
	colorVisualizer.hypno(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,300,xmax,1.0f,morphedColors);
			break;}
			case 4:{						
				colorVisualizer.infraColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,1.0f,morphedColors);															 
			break;}		

			case 5:{						
				colorVisualizer.shiningEctoplasma(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,1.0f,morphedColors);
			break;}
			
			case 6:{						
				colorVisualizer.underThePyramids(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,1.0f,morphedColors);
			break;}
			case 7:{						
		colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,100,1.0f,morphedColors,2000,3000,true);
			break;}
			case 8:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,3,1.0f,morphedColors,2000,3000,false);
			break;}
			case 9:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,7,1.0f,morphedColors,2000,3000,false);														
			break;}
			case 10:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,11,1.0f,morphedColors,2000,3000,false);														
			break;}
			case 11:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,12,1.0f,morphedColors,2000,3000,false);														
			break;}
			case 12:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,19,1.0f,morphedColors,2000,3000,false);														
			break;}
			case 13:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,20,1.0f,morphedColors,2000,3000,false);														
			break;}
			case 14:{						
				colorVisualizer.mentalColors(colorVisualizer.deepBass,colorVisualizer.lightBass,colorVisualizer.mid,colorVisualizer.lightTreble,300,xmax,5,1.0f,morphedColors,2000,3000,false);														
			break;}
	
	}

}

	

	
	// Camera ping-pong: zplace moves by zspeed each frame until it passes its bound. Then the
	// opposite bound is redrawn, the speed may be re-randomised and the direction flips; moving up
	// draws a new zStart for the coming descent, and moving down draws a new zEnd for the coming
	// ascent.
	if(zFront){
		if(zplace<=zEnd)zplace+=MyWallpaperService.zspeed;
		else{
		
			
			correctZstart();
		
			
		
			// The speed is re-randomised only when the visualizer is off or no music plays, to
			// 0.04–1.04 times speedIncr.
			if(!audiomanager.isMusicActive()|| MyWallpaperService.enableVisualizer<=0)
				MyWallpaperService.zspeed=MyWallpaperService.speedIncr*(0.040f+rand.nextFloat());
			zFront=false;
		}
	}
	
	else{
	if(zplace>zStart)zplace-=MyWallpaperService.zspeed;
	else{
		
		correctZend();
		
		
			if(!(audiomanager.isMusicActive() )|| MyWallpaperService.enableVisualizer<=0)
				MyWallpaperService.zspeed=MyWallpaperService.speedIncr*(0.040f+rand.nextFloat());
		zFront=true;
		}
	}

 
	// updateFog runs after any audio-driven fog values were set above, so its step applies on top
	// of them.
	updateFog();
	


	  // The eye sits on the z axis at zplace, looking at the origin with +y up, so only the eye's
	  // distance changes between frames.
	  Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f, zplace, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

	 

	  // Handles are looked up again every frame for both programs, so draw always uses locations
	  // that belong to the programs built in setUpTunnel.
	  mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVPMatrix");      
    mPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_Position"); 
    mFogColorHandler = GLES20.glGetUniformLocation(mProgram, "u_Fog_Color");
    mDensityUniformHandler = GLES20.glGetUniformLocation(mProgram, "u_Density");
    mTextureUniformHandler = GLES20.glGetUniformLocation(mProgram, "u_Texture");
    mTextureCoordinateHandler = GLES20.glGetAttribLocation(mProgram, "a_TexCoordinates");
    mAlphaValueHandler = GLES20.glGetUniformLocation(mProgram, "alpha_value");
    mTextureHandler= GLES20.glGetUniformLocation(mProgram, "texture2");
    



   		  // Unit 0 holds chooserTexture1 and unit 1 holds chooserTexture2, matching the alpha
   		  // weighting in the shaders; both indices must lie in 0 to 25 to index textureHandler.
   		  GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[chooserTexture1]);
	      GLES20.glUniform1i(mTextureUniformHandler,0);//tell shader to use texture unit 0
      
	      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
	      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[chooserTexture2]);
	      GLES20.glUniform1i(mTextureHandler,1);
	      

		

		  // Same lookup and texture binding for colorProgram, whose second sampler is named
		  // u_Texture2.
		  mMVPMatrixHandle2 = GLES20.glGetUniformLocation(colorProgram, "u_MVPMatrix");      
		    mPositionHandler2 = GLES20.glGetAttribLocation(colorProgram, "a_Position"); 
		    mTextureUniformHandler2 = GLES20.glGetUniformLocation(colorProgram, "u_Texture");
		    mColorHandler = GLES20.glGetAttribLocation(colorProgram, "a_Color");
		    mTextureCoordinateHandler2 = GLES20.glGetAttribLocation(colorProgram, "a_TexCoordinates");
		    mAlphaValueHandler2 = GLES20.glGetUniformLocation(colorProgram, "alpha_value");
		    mTextureHandler2= GLES20.glGetUniformLocation(colorProgram, "u_Texture2");
		    
		   		  GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[chooserTexture1]);
			      GLES20.glUniform1i(mTextureUniformHandler2,0);//tell shader to use texture unit 0
		      
			      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[chooserTexture2]);
			      GLES20.glUniform1i(mTextureHandler2,1);
		  
		 draw();

		

}

/**
 * Maps a background to a single texture index used for both slots, so the cross-fade blends a
 * texture with itself; backgrounds not listed keep the current picks.
 */
private void chooseTunnel() {
	
	 switch(MyWallpaperService.background){
	case 0:{
		chooserTexture1=19;
		 chooserTexture2=19;
			break;}
	case 1:{
		chooserTexture1=10;
		 chooserTexture2=10;
	
		break;}			
	case 2:{
		chooserTexture1=22;
		 chooserTexture2=22;							 
		break;}		
	case 3:{
		chooserTexture1=13;
		 chooserTexture2=13;
		break;}			 
	case 4:{
		chooserTexture1=20;
		 chooserTexture2=20;
		 break;}
	case 5:{
		chooserTexture1=15;
		 chooserTexture2=15;
		break;}				
	case 6:{
		chooserTexture1=2;
		 chooserTexture2=2;							 
		break;}	
	case 7:{
		chooserTexture1=21;
		 chooserTexture2=21;							 
		break;}	
	case 8:{
		chooserTexture1=3;
		 chooserTexture2=3;
		break;}	
	case 9:{
		 chooserTexture1=8;
		 chooserTexture2=8;
		break;}

	case 10:{		
		chooserTexture1=5;
		 chooserTexture2=5;
		break;}
	case 12:{
		chooserTexture1=6;
		 chooserTexture2=6;							 
		break;}		

	case 13:{		
		chooserTexture1=7;
		 chooserTexture2=7;
		break;}
	case 14:{		
		chooserTexture1=4;
		 chooserTexture2=4;
		break;}
	
	case 15:{		
		chooserTexture1=9;
		 chooserTexture2=9;
		break;}
	
	case 16:{		
		chooserTexture1=0;
		 chooserTexture2=0;
		break;}
	
	case 17:{		
		chooserTexture1=11;
		 chooserTexture2=11;
		break;}
	
	case 18:{
		chooserTexture1=12;
		 chooserTexture2=12;
		break;}
	
	
	
	case 20:{		
		chooserTexture1=14;
		 chooserTexture2=14;
		break;}
	

	case 21:{		
		chooserTexture1=1;
		 chooserTexture2=1;
		break;}				
	
	case 22:{		
		chooserTexture1=16;
		 chooserTexture2=16;
		break;}
	case 23:{
		chooserTexture1=17;
		 chooserTexture2=17;
		break;}
	case 24:{
		chooserTexture1=18;
		 chooserTexture2=18;
		break;}			
	case 25:{		
		chooserTexture1=23;
		 chooserTexture2=23;
		break;}	
	case 26:{
		chooserTexture1=24;
		 chooserTexture2=24;
		break;}			
	case 27:{		
		chooserTexture1=25;
		 chooserTexture2=25;
		break;}	
	
	default:break;
	

	}



}

/**
 * Builds both programs from one vertex shader and two fragment shaders. Attribute locations are
 * fixed before linking, so position is 0, colour 1 and texture coordinates 2 in either program.
 * Throws if either link fails.
 */
private void setUpTunnel() {


	
	 // Identity model matrix; nothing in this class writes mModelMatrix afterwards.
	 Matrix.setIdentityM(mModelMatrix, 0); 
		
	 	int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
	 	int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
	 	int colorFragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderColorCode);
	  
	  mProgram = GLES20.glCreateProgram();         
		GLES20.glAttachShader(mProgram, vertexShader);   
		GLES20.glAttachShader(mProgram, fragmentShader);

		// Bind attributes
		GLES20.glBindAttribLocation(mProgram, 0, "a_Position");
		GLES20.glBindAttribLocation(mProgram, 1, "a_Color");
		GLES20.glBindAttribLocation(mProgram, 2, "a_TexCoordinates");
		
		GLES20.glLinkProgram(mProgram);    
		
		colorProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(colorProgram, vertexShader);
		GLES20.glAttachShader(colorProgram, colorFragmentShader);
	
	// Bind attributes
		GLES20.glBindAttribLocation(colorProgram, 0, "a_Position");
		GLES20.glBindAttribLocation(colorProgram, 1, "a_Color");
		GLES20.glBindAttribLocation(colorProgram, 2, "a_TexCoordinates");
		  
		GLES20.glLinkProgram(mProgram);     
		GLES20.glLinkProgram(colorProgram);    
	
			
		// Slot 0 receives mProgram's link status and slot 1 receives colorProgram's.
		final int[] linkStatus = new int[2];
	    GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
	    GLES20.glGetProgramiv(colorProgram, GLES20.GL_LINK_STATUS, linkStatus, 1);

		
		
		 // If the link failed, delete the program.
        if (linkStatus[0] == 0)
        {  GLES20.glDeleteProgram(mProgram);
            mProgram = 0; 
        }
       
        else if (linkStatus[1] == 0)
        {  GLES20.glDeleteProgram(colorProgram); 
            colorProgram = 0; }

		if (mProgram == 0 || colorProgram==0) 
		{  throw new RuntimeException("Error creating program.");   }

}

/**
 * Compiles one shader; on failure it deletes the shader and throws with the source in the message.
 * Callers own the returned shader id.
 */
public static int loadShader(int type, String shaderCode) {
	
	int shader = GLES20.glCreateShader(type);
    
      GLES20.glShaderSource(shader, shaderCode);
      GLES20.glCompileShader(shader);

      int[] compileStatus = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
      
      if(compileStatus[0] == 0) // if compilation failed
      {  GLES20.glDeleteShader(shader);
         throw new RuntimeException("Error creating shader. "+ shaderCode);  }
      
      return shader;
}



/**
 * Creates 26 texture names and uploads one drawable into each, at the fixed index that
 * chooserTexture values, chooseTunnel and video results refer to. Linear filtering with a single
 * level 0 and clamp-to-edge wrapping make each texture complete without mipmaps, which OpenGL ES
 * 2.0 also requires for non-power-of-two sizes. Throws if the first texture name is 0.
 */
public int[] loadGLTexture(Context context) {
	textureHandler = new int[26];	GLES20.glGenTextures(26, textureHandler, 0);
      
	 if (textureHandler[0] != 0) {  
		     
	           final BitmapFactory.Options options = new BitmapFactory.Options();
	           options.inScaled = false;	   
	           
               
	           // glTexParameteri and texImage2D act on the currently bound texture, so each block
	           // binds its name before setting parameters and uploading.
	           GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[0]);
	           photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.alien_cells);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	            
	            	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	          
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[1]);
	            photo2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b1);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo2, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[2]);
	            photo3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b2);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo3, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[3]);
	            photo4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b4);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo4, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[4]);
	            photo5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b5);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo5, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[5]);
	            photo6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b6);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo6, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[6]);
	            photo7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b8);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);	            
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo7, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[7]);
	            photo8 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b9);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo8, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[8]);
	            photo9 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b10);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo9, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[9]);
	            photo10 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b11);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo10, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[10]);
	            photo11 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b12);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo11, 0);
	            
	            
	           
	            photo12 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b13);
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[11]);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);	            
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo12, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[12]);
	            photo13 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b14);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo13, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[13]);
	            photo14 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b15);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo14, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[14]);
	            photo15 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b16);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo15, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[15]);
	            photo16 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b17);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo16, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[16]);
	            photo17 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b18);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo17, 0);
	            
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[17]);
	            photo18 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b19);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo18, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[18]);
	            photo19 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b20);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo19, 0);
	            
	            photo20 = BitmapFactory.decodeResource(context.getResources(), R.drawable.blobs);
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[19]);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);	            
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo20, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[20]);
	            photo21 = BitmapFactory.decodeResource(context.getResources(), R.drawable.cryst2);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo21, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[21]);
	            photo22 = BitmapFactory.decodeResource(context.getResources(), R.drawable.l6);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo22, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[22]);
	            photo23 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lava);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo23, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[23]);
	            photo24 = BitmapFactory.decodeResource(context.getResources(), R.drawable.shamanswheel);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo24, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[24]);
	            photo25 = BitmapFactory.decodeResource(context.getResources(), R.drawable.cryst1);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo25, 0);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureHandler[25]);
	            photo26 = BitmapFactory.decodeResource(context.getResources(), R.drawable.interf);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	      	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,photo26, 0);
	            
	}
	
	if (textureHandler[0] == 0) {  
	  	  
	   throw new RuntimeException("Error loading texture.");
	   
	}
	
	return textureHandler;
	
	}
/**
 * Decoded bitmaps, kept in these fields after loadGLTexture uploads them.
 */
private Bitmap photo;private Bitmap photo2;
private Bitmap photo3;
private Bitmap photo4;
private Bitmap photo5;
private Bitmap photo6;
private Bitmap photo7;
private Bitmap photo8;
private Bitmap photo9;
private Bitmap photo10;
private Bitmap photo11;
private Bitmap photo12;
private Bitmap photo13;
private Bitmap photo14;
private Bitmap photo15;
private Bitmap photo16;
private Bitmap photo17;
private Bitmap photo18;
private Bitmap photo19;
private Bitmap photo20;
private Bitmap photo21;
private Bitmap photo22;
private Bitmap photo23;
private Bitmap photo24;
private Bitmap photo25;
private Bitmap photo26;




public void release() {
}




/**
 * Sets the viewport and a perspective frustum matching the aspect ratio; for example, 1080×1920
 * gives a ratio of 0.5625. Near 0.11 and far 650 bound the visible depth, and the display rotation
 * is stored in screenOrientation.
 */
@Override
public void onSurfaceChanged(GL10 gl, int width, int height) {
	GLES20.glViewport(0, 0, width, height);

    float ratio = (float)width/height;
    Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 0.11f, 650.0f);
    
  //Get screen rotation
	WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	//Get the rotation of the window
	Display display = windowManager.getDefaultDisplay();
	screenOrientation = display.getRotation();


}

/**
 * Clears the frame, blends the next shape step, runs drawGL and sleeps out the rest of loopDelay.
 * Only drawGL is timed, so morphPositions does not count towards the delay. Example: loopDelay 20
 * ms and a 7 ms drawGL give a 13 ms sleep; a 25 ms drawGL gives none.
 */
@Override
public void onDrawFrame(GL10 gl) {
	
	GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	morphPositions();
	loopStartTime=System.currentTimeMillis();
		drawGL();
	loopEndTime=	System.currentTimeMillis();
	loopTime=(int)(loopEndTime-loopStartTime);
		
	if(loopTime<loopDelay){
	
		try
		{
			Thread.sleep(loopDelay-loopTime);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	
	}

}

/**
 * Sets a grey clear colour and turns on back-face culling and depth testing, then builds the
 * programs and textures that drawGL needs before the first frame.
 */
@Override
public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	
	GLES20.glClearColor(0.5f,0.5f,0.5f,0.5f); 
    GLES20.glEnable(GLES20.GL_CULL_FACE);

    GLES20.glEnable(GLES20.GL_DEPTH_TEST);

   	setUpTunnel();
   	mTextureDataHandler= loadGLTexture(context);
}

}
