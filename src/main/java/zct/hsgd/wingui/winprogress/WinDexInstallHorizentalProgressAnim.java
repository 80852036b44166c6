/*
 * Draws an animated, diagonally striped progress bar with rounded ends and a car bitmap riding on
 * it. The constructors call initLinePaint, which fixes the bar's vertical position and cap radius
 * and precomputes where each one-pixel 45° stripe meets a round cap. onMeasure sets the right end
 * from the measured width. onDraw turns mCurProgress into a pixel length and walks the stripes
 * left to right, clipping each against the left cap, the top and bottom edges or the right cap of
 * the filled part. getPaint alternates colours from an offset that moves on every draw, so the
 * stripes slide across successive redraws triggered by setCurProgress.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zct.hsgd.wingui.R;

class WinDexInstallHorizentalProgressAnim extends  WinBaseProgress{
	private Paint mBgPaint;
	private Paint mStripeBluePaint;
	private Paint mStripeWhitePaint;
	private Paint mBigCirclePaint;
	private Paint mSmallCirclePaint;
	
	private Bitmap mCarBmp;
	private Paint mCarPaint;
	
	private int mSmallCircleColor;
    private int mStripeBlueColor;
    private int mStripeWhiteColor;

    /**
     * Bar thickness in pixels: the stroke width of the track, and halved it is the radius of every
     * cap.
     */
    private int mProgressHeight = 32;
	public static final int DEFAULT_PROGRESS_HEIGHT = 32;

	
	/**
	 * Horizontal insets: mStartx is fixed to the left one, and onMeasure subtracts the right one
	 * from the measured width.
	 */
	private int mProgressMarginLeft = 100;
    private int mProgressMarginRight = 100;
	
    private int mProgressWidth;
	private int mStartx;
	private int mEndx;
	private int mStarty;
	
	/**
	 * Filled length in pixels, recomputed from mCurProgress on each draw and also used to place
	 * the car.
	 */
	private int mCarProcess = 0;
	private int mCarY;
	private int mCarWidth;
	
	/**
	 * Every STRIPE_WIDTH consecutive one-pixel lines share a colour, and each draw moves the
	 * pattern by STRIPE_MOVE_SPEED lines.
	 */
	private static final int STRIPE_MOVE_SPEED = 2;
	private static final int STRIPE_WIDTH = 10;
	private int mStripeOffset = 0;
	private int mStripeIndex = 0;

	private int mRadius;
	private float[] mLeftCircleX;
	private float[] mLeftCircleY;
	private float[] mRightCircleX;
	private float[] mRightCircleY;
	
	/**
	 * Horizontal reach beyond a cap's box over which a 45° line still cuts the circle, r(√2−1)
	 * truncated: 6 when r is 16.
	 */
	private int mTangentIntersection;
	private float[] mLeftCircleLX;
	private float[] mLeftCircleLY;
	private float[] mLeftCircleRX;
	private float[] mLeftCircleRY;
	private float[] mRightCircleLX;
	private float[] mRightCircleLY;
	private float[] mRightCircleRX;
	private float[] mRightCircleRY;
	
	int mStripeUpperY;
	int mStripeFootY;

	private int mStripeProcess;

	
	public WinDexInstallHorizentalProgressAnim(Context context) {
		super(context);
		initLinePaint(context);
	}

	public WinDexInstallHorizentalProgressAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLinePaint(context);
	}

	public WinDexInstallHorizentalProgressAnim(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLinePaint(context);
	}

	private void initLinePaint(Context context) {

		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setStrokeJoin(Paint.Join.ROUND);
		mBgPaint.setStrokeCap(Paint.Cap.ROUND);
		mBgPaint.setStrokeWidth(mProgressHeight);
		
		mStripeBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStripeBluePaint.setStyle(Paint.Style.FILL);
		mStripeBluePaint.setStrokeJoin(Paint.Join.ROUND);
		mStripeBluePaint.setStrokeCap(Paint.Cap.ROUND);
		mStripeBluePaint.setStrokeWidth(0);
		
		mStripeWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStripeWhitePaint.setStyle(Paint.Style.FILL);
		mStripeWhitePaint.setStrokeJoin(Paint.Join.ROUND);
		mStripeWhitePaint.setStrokeCap(Paint.Cap.ROUND);
		mStripeWhitePaint.setStrokeWidth(0);
		
		mBigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBigCirclePaint.setStyle(Paint.Style.FILL);
		mBigCirclePaint.setStrokeJoin(Paint.Join.ROUND);
		mBigCirclePaint.setStrokeCap(Paint.Cap.ROUND);
		mBigCirclePaint.setStrokeWidth(0);
		
		mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSmallCirclePaint.setStyle(Paint.Style.FILL);
		mSmallCirclePaint.setStrokeJoin(Paint.Join.ROUND);
		mSmallCirclePaint.setStrokeCap(Paint.Cap.ROUND);
		mSmallCirclePaint.setStrokeWidth(0);
		

		mCarPaint =  new Paint();
		mCarPaint.setColor(Color.WHITE);
		mCarBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gui_img_dexinstall_process);
		mCarWidth = mCarBmp.getWidth();

		// The bar's centre line sits at y=80, and the car's bottom edge is placed 23 px above it.
		mStarty = 80;
		mStartx = mProgressMarginLeft;
		mCarY = mStarty - mCarBmp.getHeight() - 23;
		
		// Trims 5 px from the width subtracted in onDraw, so the bitmap's right edge lands 5 px
		// past the progress point.
		mCarWidth = mCarWidth - 5;
		
		mSmallCircleColor = context.getResources().getColor(R.color.C16);
		mStripeBlueColor = context.getResources().getColor(R.color.CP1);
		mStripeWhiteColor = context.getResources().getColor(R.color.CP2);
		
		mRadius = mProgressHeight/2;
		
		
		double d = Math.sqrt(2.0f);
    	mTangentIntersection = (int)(mRadius*(d-1));

		mStripeUpperY = mStarty - mRadius;
		mStripeFootY = mStarty + mRadius;


        // Precomputed stripe end points on the rounded left end of the bar
        mLeftCircleX = new float[2*mRadius+1];
        mLeftCircleY = new float[2*mRadius+1];
        // For the stripe meeting the top edge x pixels right of mStartx, this solves the 45° line
        // against the cap centred at (mStartx, mStarty): a is the left root and b the lower-half
        // y. With r=16, x=0 gives (-16, 0), the leftmost point, and x=32 gives (0, 16), the
        // bottom.
        for (int x = 0; x <= 2*mRadius; x++) {
            float a = (float)((x-mRadius-Math.sqrt(mRadius*mRadius + 2*mRadius*x-x*x))/2);
            mLeftCircleX[x] = a;
            float b = (float)Math.sqrt(mRadius*mRadius - a*a);
            mLeftCircleY[x] = b;
        }

        // Stripes that cross the left cap twice (before the tangent point)
        mLeftCircleLX = new float[mTangentIntersection+1];
        mLeftCircleLY = new float[mTangentIntersection+1];
        mLeftCircleRX = new float[mTangentIntersection+1];
        mLeftCircleRY = new float[mTangentIntersection+1];

        // Offsets -6..0 belong to stripes whose top end would lie left of the bar, so both roots
        // are kept with y in the upper half; the arrays are indexed by tx+mTangentIntersection.
        for (int tx = -mTangentIntersection; tx <= 0; tx++) {
        	float la = (float)((tx-mRadius-Math.sqrt(mRadius*mRadius + 2*mRadius*tx-tx*tx))/2);
        	mLeftCircleLX[tx+mTangentIntersection] = la;
        	float lb = (float)-Math.sqrt(mRadius*mRadius - la*la);
        	mLeftCircleLY[tx+mTangentIntersection] = lb;
        	float ra = (float)((tx-mRadius+Math.sqrt(mRadius*mRadius + 2*mRadius*tx-tx*tx))/2);
        	mLeftCircleRX[tx+mTangentIntersection] = ra;
        	float rb = (float)-Math.sqrt(mRadius*mRadius - ra*ra);
        	mLeftCircleRY[tx+mTangentIntersection] = rb;
        }
		
        // Precomputed stripe end points on the rounded right end of the progress
        mRightCircleX = new float[2*mRadius+1];
        mRightCircleY = new float[2*mRadius+1];
        // Same lines measured from a cap centred at the fill's end, now taking the right root and
        // the upper half; x=0 gives (0, -16), the top, and x=32 gives (16, 0), the rightmost
        // point.
        for (int x = 0; x <= 2*mRadius; x++) {
            float a = (float) ((x-mRadius+Math.sqrt(mRadius*mRadius + 2*mRadius*x-x*x))/2);
            mRightCircleX[x] = a;
            float b = (float)-Math.sqrt(mRadius*mRadius - a*a);
            mRightCircleY[x] = b;
        }
        
        // Stripes that cross the right cap twice (past the tangent point)
        mRightCircleLX = new float[mTangentIntersection+1];
        mRightCircleLY = new float[mTangentIntersection+1];
        mRightCircleRX = new float[mTangentIntersection+1];
        mRightCircleRY = new float[mTangentIntersection+1];

        // Offsets 2r to 2r+mTangentIntersection past the fill end never reach the top edge and cut
        // only the lower right of the cap, so both roots are kept with positive y, indexed by
        // tx-2r.
        for (int tx = 2*mRadius ; tx <= 2*mRadius+mTangentIntersection; tx++) {
        	float la = (float)((tx-mRadius-Math.sqrt(mRadius*mRadius + 2*mRadius*tx-tx*tx))/2);
        	mRightCircleLX[tx-2*mRadius] = la;
        	float lb = (float)Math.sqrt(mRadius*mRadius - la*la);
        	mRightCircleLY[tx-2*mRadius] = lb;
        	float ra = (float)((tx-mRadius+Math.sqrt(mRadius*mRadius + 2*mRadius*tx-tx*tx))/2);
        	mRightCircleRX[tx-2*mRadius] = ra;
        	float rb = (float)Math.sqrt(mRadius*mRadius - ra*ra);
        	mRightCircleRY[tx-2*mRadius] = rb;
        }

	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the width spec size: a 1080 spec gives mEndx 980 and a bar width of 880.
		int winScreenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		mEndx = winScreenWidth - mProgressMarginRight;
		mProgressWidth = mEndx - mStartx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// getPaint increments mStripeIndex before each line, so line k of this draw takes its
		// colour from (offset+k+1)/10.
		mStripeOffset += STRIPE_MOVE_SPEED;
		mStripeIndex = mStripeOffset;

		// Integer percent of the width: 880 px at 50 gives 440.
		mCarProcess = (mProgressWidth * mCurProgress)/100;
		
		if (mCurProgress >= 100){
			// From 100 up the stripes are clamped to the full width, while the car still uses the
			// unclamped product.
			mStripeProcess = mProgressWidth;
		}else{
			mStripeProcess = mCarProcess;
		}
		
		mBgPaint.setColor(mBackgroundColor);
		mStripeBluePaint.setColor(mStripeBlueColor);
		mStripeWhitePaint.setColor(mStripeWhiteColor);
		mBigCirclePaint.setColor(mBackgroundColor);
		mSmallCirclePaint.setColor(mSmallCircleColor);
		
		// The round cap of a 32-wide stroke, together with the circle, gives the track rounded
		// ends of radius mRadius.
		canvas.drawLine(mStartx, mStarty, mEndx, mStarty, mBgPaint);
		canvas.drawCircle(mEndx, mStarty, mRadius, mBgPaint);
		
		// radiusScope is the last stripe index whose bottom end lies on the bottom edge, and
		// tScope adds the stripes touching only the right cap; with a fill of 440 these are 472
		// and 478, so indexes -6..478 are drawn.
		int radiusScope = 2*mRadius+mStripeProcess;
		int tScope = 2*mRadius+mStripeProcess+mTangentIntersection ;
		// While the fill is no longer than the bar is high, the two caps overlap and no stripe
		// spans top to bottom, so lines run from cap to edge or from cap to cap.
		if (mCarProcess<= mProgressHeight){
			for(int index = -mTangentIntersection; index <= tScope; index++){
				if (index <= 0 && index >= -mTangentIntersection){
					int tabs = index+mTangentIntersection;
					canvas.drawLine(mStartx+mLeftCircleLX[tabs], mStarty+mLeftCircleLY[tabs], mStartx+mLeftCircleRX[tabs], mStarty+mLeftCircleRY[tabs], getPaint());
				}else if (index < mStripeProcess && index >= 0){
					canvas.drawLine(mStartx+mLeftCircleX[index], mStarty+mLeftCircleY[index], mStartx+index, mStripeUpperY, getPaint());
								
				}else if (index >= mStripeProcess && index <= 2*mRadius){
					int lIndex = index - mStripeProcess;
					canvas.drawLine(mStartx+mLeftCircleX[index], mStarty+mLeftCircleY[index], mStartx+mStripeProcess+mRightCircleX[lIndex], mStarty+mRightCircleY[lIndex] , getPaint());
									
				}else if (index > 2*mRadius && index <= radiusScope){
					int lIndex = index - mStripeProcess;	
					canvas.drawLine(mStartx+index-2*mRadius, mStripeFootY, mStartx+mStripeProcess+mRightCircleX[lIndex], mStarty+mRightCircleY[lIndex], getPaint());
					
				}else if (index >= radiusScope && index <= tScope){
					int lIndex = index - radiusScope; 
					canvas.drawLine(mStartx+mStripeProcess+mRightCircleLX[lIndex], mStarty+mRightCircleLY[lIndex], mStartx+mStripeProcess+mRightCircleRX[lIndex], mStarty+mRightCircleRY[lIndex], getPaint());
				}
			}
		}else {
			for(int index = -mTangentIntersection; index <= tScope; index++){
				if (index <= 0 && index >= -mTangentIntersection){
					int tabs = index+mTangentIntersection;
					canvas.drawLine(mStartx+mLeftCircleLX[tabs], mStarty+mLeftCircleLY[tabs], mStartx+mLeftCircleRX[tabs], mStarty+mLeftCircleRY[tabs], getPaint());
				}else if (index < (2*mRadius) && index >= 0){
					canvas.drawLine(mStartx+mLeftCircleX[index], mStarty+mLeftCircleY[index], mStartx+index, mStripeUpperY, getPaint());
				}else if (index >= (2*mRadius) && index<=mStripeProcess){
					// A full diagonal from the bottom edge, 2r to the left, up to the top edge at
					// index.
					canvas.drawLine(mStartx+index-2*mRadius, mStripeFootY , mStartx + index, mStripeUpperY, getPaint());
				}else if (index > mStripeProcess && index <= radiusScope){
					int lIndex = index - mStripeProcess;
					canvas.drawLine(mStartx+index-2*mRadius, mStripeFootY, mStartx+mStripeProcess+mRightCircleX[lIndex], mStarty+mRightCircleY[lIndex], getPaint());
				}else if (index >= radiusScope && index <= tScope){
					int lIndex = index - radiusScope; 
					canvas.drawLine(mStartx+mStripeProcess+mRightCircleLX[lIndex], mStarty+mRightCircleLY[lIndex], mStartx+mStripeProcess+mRightCircleRX[lIndex], mStarty+mRightCircleRY[lIndex], getPaint());
				}
			}
		}

		// A radius-5 dot in the background colour marks the fill end, and a 2 px dot marks the
		// track end.
		canvas.drawCircle(mStartx + mStripeProcess, mStarty , 5, mBigCirclePaint);
		canvas.drawCircle(mEndx, mStarty , 2, mSmallCirclePaint);
		
		canvas.drawBitmap(mCarBmp, mStartx + mCarProcess - mCarWidth, mCarY, mCarPaint);	
	}
	
	/**
	 * Called once per stripe line and advances mStripeIndex as a side effect: ten consecutive
	 * values get blue, the next ten white.
	 */
	private Paint getPaint(){
		mStripeIndex++;
		if ((mStripeIndex/STRIPE_WIDTH)%2 == 0){
			return mStripeBluePaint;
		}else {
			return mStripeWhitePaint;
		}
	}

	@Override
	public void setCurProgress(int curProgress) {
		this.mCurProgress = curProgress;
		// Redraws at once, which also advances the stripe animation by one step.
		invalidate();
	}
}
