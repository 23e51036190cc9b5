/*
 * Draws a heading-up radar of nearby cameras and ambush zones around the car's position. update()
 * stores the car's position and heading and the three lists, then schedules a redraw. dispatchDraw
 * lets the child views (three concentric arc views and a navigation icon) draw first. It then adds
 * two guide lines, optional heat gradients for ambushes, and either coverage wedges or rotated
 * camera icons, as AppSettings selects. Each overlay turns a haversine distance and a bearing into
 * pixels using the near arc's measured width, so positions depend on onMeasure having sized the
 * arcs. setOverSpeeding swaps the background and arc overlays, and clear() empties the lists.
 */
package air.StrelkaSD.Views;

import air.StrelkaSD.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.icons.BitmapUtils;
import app.camera.icons.GeoUtils;

import app.config.AppSettings;

import model.ActiveCamera;
import model.Ambush;
import model.CamRecord;
import model.CarState;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class RadarView extends ViewGroup {

    /**
     * Radii in pixels, set in onMeasure: radius belongs to the near arc, radiusMid is twice it and
     * radiusFar three times it, so each ring step spans the same on-screen distance.
     */
    public int radiusFar;
    public int radiusMid;
    public int radius;
    /**
     * The car's point on screen; every camera, wedge and gradient is placed as an offset from it.
     */
    public int centerX;
    public int centerY;
    /**
     * Last measured size; drawTargets skips icons whose centre falls outside it.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Replaced by update(); they start empty so a draw before the first update has nothing to
     * place.
     */
    public ArrayList<CamRecord> targets=new ArrayList<>();
    public ArrayList<ActiveCamera> cameraPoints=new ArrayList<>();
    public ArrayList<Ambush> ambushes=new ArrayList<>();
    /**
     * Car position in degrees and heading in whole degrees; the heading is subtracted from every
     * bearing so the car's direction of travel points up the screen.
     */
    public double latitude = 0;
    public double longitude = 0;
    public int heading = 0;

    public View arcFar;
    public View arcMid;
    public View arcNear;
    public ImageView navIcon;
    public LayoutInflater inflater;
    /**
     * Pre-rendered in the constructor so draw passes only rotate a bitmap; bitmapFor picks one of
     * them by camera type, direction type and status.
     */
    public Bitmap bmpPoint;
    public Bitmap bmpPointOrange;
    public Bitmap bmpPointRed;

    public Bitmap bmpBack;
    public Bitmap bmpBackOrange;
    public Bitmap bmpBackRed;

    public Bitmap bmpStop;
    public Bitmap bmpStopMid;
    public Bitmap bmpStopFar;

    /**
     * Size of the plain point bitmap, used to centre every icon no matter which bitmap was drawn.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public AppSettings settings=AppSettings.getInstance();
    public Paint whitePaint;
    /**
     * Alpha 100 out of 255, used by drawTargets to draw dimmed icons.
     */
    public Paint iconPaint;
    public Boolean overSpeeding = false;

    public RadarView(Context context, AttributeSet attrs){
        super(context, attrs);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The three arcs come from the same layout as separate children; with attachToRoot false
        // this view positions them itself in onLayout.
        arcFar = inflater.inflate(R.layout.radar_arc, this, false);
        arcFar.setBackgroundColor(0);
        TextView distanceLabelFar = arcFar.findViewById(R.id.distanceLabel);
        distanceLabelFar.setText("1500 м");
        addView(arcFar);

        arcMid = inflater.inflate(R.layout.radar_arc, this, false);
        arcMid.setBackgroundColor(0);
        TextView distanceLabelMid = arcMid.findViewById(R.id.distanceLabel);
        distanceLabelMid.setText("1000 м");
        addView(arcMid);

        arcNear = inflater.inflate(R.layout.radar_arc, this, false);
        arcNear.setBackgroundColor(0);
        TextView distanceLabelNear = arcNear.findViewById(R.id.distanceLabel);
        distanceLabelNear.setText("500 м");
        addView(arcNear);

        navIcon = new ImageView(getContext());
        navIcon.setAdjustViewBounds(true);
        navIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        navIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_navigation_24dp));
        addView(navIcon);

        // Each drawable is fetched separately and mutate() is called before tinting, so a tint or
        // alpha set on one copy does not leak into the others built from the same resource.
        Drawable drawablePoint = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point);
        Drawable drawablePointOrange = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point);
        Drawable drawablePointRed = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point);
        Drawable drawableBackDir = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_back_dir);
        Drawable drawableBackDirOrange = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_back_dir);
        Drawable drawableBackDirRed = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_back_dir);
        Drawable drawableStopLine = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_stop);
        Drawable drawableStopLineMid = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_stop);
        Drawable drawableStopLineFar = ContextCompat.getDrawable(getContext(), R.drawable.radar_view_cam_point_stop);

        drawablePointOrange.mutate().setTint(getContext().getResources().getColor(R.color.colorOrange));
        drawablePointRed.mutate().setTint(getContext().getResources().getColor(R.color.colorRed));
        drawableBackDirOrange.mutate().setTint(getContext().getResources().getColor(R.color.colorOrange));
        drawableBackDirRed.mutate().setTint(getContext().getResources().getColor(R.color.colorRed));
        drawableStopLine.mutate().setAlpha(100);

        bmpPoint = BitmapUtils.fromDrawable(drawablePoint);
        bmpPointOrange = BitmapUtils.fromDrawable(drawablePointOrange);
        bmpPointRed = BitmapUtils.fromDrawable(drawablePointRed);
        bmpBack = BitmapUtils.fromDrawable(drawableBackDir);
        bmpBackOrange = BitmapUtils.fromDrawable(drawableBackDirOrange);
        bmpBackRed = BitmapUtils.fromDrawable(drawableBackDirRed);
        bmpStop = BitmapUtils.fromDrawable(drawableStopLine);
        bmpStopMid = BitmapUtils.fromDrawable(drawableStopLineMid);
        bmpStopFar = BitmapUtils.fromDrawable(drawableStopLineFar);
        bitmapWidth = bmpPoint.getWidth();
        bitmapHeight = bmpPoint.getHeight();

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setAlpha(100);
    }

    public final void drawGradients(Canvas canvas){
        // pixels per meter: the near arc's diameter covers 1000 m
        float scaleDownFactor = (float)(arcNear.getWidth() / 1000.0);
        // Colours fade from translucent at the centre through a fainter tone at half radius to
        // fully transparent at the edge, matching the three stops.
        int[] colorList = {Color.parseColor("#55FE433C"), Color.parseColor("#116A38B3"), Color.TRANSPARENT};
        float[] stopPoints = {0.0f, 0.5f, 1.0f};
        int drawRadius = 150;

        // The gradient radius is 150 m in pixels: with a 400 px wide near arc (0.4 px per metre)
        // it is 60 px.
        float radius = drawRadius * scaleDownFactor;

        for(Ambush am : ambushes) {
            int deltaMeters = GeoUtils.haversineDistance(am.latitude, am.longitude,
                    latitude,
                    longitude);

            // Ambushes farther than 1500 m, the distance shown on the far ring, are skipped.
            if (deltaMeters > 1500)
                continue;

            // Subtracting the car heading turns the compass bearing into an angle relative to the
            // direction of travel.
            float headin = (float) GeoUtils.bearing(am.latitude, am.longitude,
                    latitude,
                    longitude)
                    - heading;

            //рисуем на канвасе точку камеры в соотвествии с глобальным масштабом

            int dx = (int) (deltaMeters * Math.sin(0.017453 * headin));
            // dx is the sideways and dy the forward offset in metres, truncated to ints; 0.017453
            // converts degrees to radians. A point 1000 m away at relative angle 90 gives dx 1000
            // and dy about 0.
            int dy = (int) (deltaMeters * Math.cos(0.017453 * headin));
            // The y coordinate subtracts dy because canvas y grows downward while forward should
            // point up.
            RadialGradient gradient = new RadialGradient((float)(centerX + dx * scaleDownFactor),(float)( centerY - dy * scaleDownFactor),
                    radius, colorList, stopPoints, Shader.TileMode.CLAMP);

            // A fresh Paint per ambush, since each gradient is centred on its own point.
            Paint paint = new Paint();
             paint.setShader(gradient);
            canvas.drawCircle(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor, drawRadius, paint);
        }
    }

    /**
     * Draws every camera as a small dot with a translucent triangle for its coverage, white for
     * targets and red for cameraPoints. Unlike drawTargets there is no distance or bounds check;
     * shapes outside the canvas are simply not visible.
     */
    public final void drawWedges(Canvas canvas){

        Paint wedgeCamFill = new Paint();
        wedgeCamFill.setColor(Color.WHITE);
        wedgeCamFill.setStyle(Paint.Style.FILL);
        wedgeCamFill.setAntiAlias(true);
        wedgeCamFill.setAlpha(50);

        Paint wedgeCamFillActive = new Paint();
        wedgeCamFillActive.setColor(Color.RED);
        wedgeCamFillActive.setStyle(Paint.Style.FILL);
        wedgeCamFillActive.setAntiAlias(true);
        wedgeCamFillActive.setAlpha(50);

        Paint wedgeCamPoint = new Paint();
        wedgeCamPoint.setColor(Color.WHITE);
        wedgeCamPoint.setStyle(Paint.Style.FILL);
        wedgeCamPoint.setAntiAlias(true);

        Paint wedgeCamPointActive = new Paint();
        wedgeCamPointActive.setColor(Color.RED);
        wedgeCamPointActive.setStyle(Paint.Style.FILL);
        wedgeCamPointActive.setAntiAlias(true);

        // Dot radius of 10 m, scaled to pixels below.
        int drawRadius = 10;
        float scaleDownFactor = (float)(arcNear.getWidth() / 1000.0);

        for (CamRecord cam : targets){


            int deltaMeters = GeoUtils.haversineDistance(cam.latitude, cam.longitude,
                    latitude,
                    longitude);

            float headin = (float) GeoUtils.bearing(cam.latitude, cam.longitude,
                        latitude,
                        longitude)
                        - heading;

                int dx = (int) (deltaMeters * Math.sin(0.017453 * headin));
                int dy = (int) (deltaMeters * Math.cos(0.017453 * headin));

                // The camera's direction plus 180 is turned into the car's heading-up frame; this
                // local heading hides the field, hence this.heading.
                float heading = (cam.direction + 180) - this.heading;
                float alpha = cam.angle / 2.0f;
                // Dividing by cos of the half angle makes the far edge of the triangle sit
                // cam.distance from the camera: angle 60 gives alpha 30, and distance 100 gives a
                // hypotenuse of 115.
                int hypotenuse = (int)(cam.distance / Math.cos(0.017453 * alpha));
                // The two corners lie along heading minus alpha and heading plus alpha, each
                // hypotenuse metres from the camera.
                int cathetus1x = (int) (hypotenuse * Math.sin(0.017453 * (heading - alpha)));
                int cathetus1y = (int) (hypotenuse * Math.cos(0.017453 * (heading - alpha)));
                int cathetus2x = (int) (hypotenuse * Math.sin(0.017453 * (heading + alpha)));
                int cathetus2y = (int) (hypotenuse * Math.cos(0.017453 * (heading + alpha)));

                Path wedgePath = new Path();
                // The path starts at the camera point, runs to both corners and returns, forming
                // the wedge.
                wedgePath.moveTo(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor + cathetus2x * scaleDownFactor, centerY - dy * scaleDownFactor - cathetus2y * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor + cathetus1x * scaleDownFactor, centerY - dy * scaleDownFactor - cathetus1y * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor);
                wedgePath.close();

                // The dot is drawn before the wedge, so the translucent wedge covers it.
                canvas.drawCircle(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor, drawRadius * scaleDownFactor, wedgeCamPoint);
                canvas.drawPath(wedgePath, wedgeCamFill);

        }

        //у ambushes нет wedge
        for (CamRecord cam : cameraPoints){


            // Same geometry as the loop above, painted with the red active paints.
            int deltaMeters = GeoUtils.haversineDistance(cam.latitude, cam.longitude,
                    latitude,
                    longitude);

            float headin = (float) GeoUtils.bearing(cam.latitude, cam.longitude,
                        latitude,
                        longitude)
                        - heading;

                int dx = (int) (deltaMeters * Math.sin(0.017453 * headin));
                int dy = (int) (deltaMeters * Math.cos(0.017453 * headin));

                float heading = (cam.direction + 180) - this.heading;
                float alpha = cam.angle / 2.0f;
                int hypotenuse = (int)(cam.distance / Math.cos(0.017453 * alpha));
                int cathetus1x = (int) (hypotenuse * Math.sin(0.017453 * (heading - alpha)));
                int cathetus1y = (int) (hypotenuse * Math.cos(0.017453 * (heading - alpha)));
                int cathetus2x = (int) (hypotenuse * Math.sin(0.017453 * (heading + alpha)));
                int cathetus2y = (int) (hypotenuse * Math.cos(0.017453 * (heading + alpha)));

                Path wedgePath = new Path();
                wedgePath.moveTo(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor + cathetus2x * scaleDownFactor, centerY - dy * scaleDownFactor - cathetus2y * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor + cathetus1x * scaleDownFactor, centerY - dy * scaleDownFactor - cathetus1y * scaleDownFactor);
                wedgePath.lineTo(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor);
                wedgePath.close();

                canvas.drawCircle(centerX + dx * scaleDownFactor, centerY - dy * scaleDownFactor, drawRadius * scaleDownFactor, wedgeCamPointActive);
                canvas.drawPath(wedgePath, wedgeCamFillActive);
        }
    }

    /**
     * Draws each camera as a rotated icon at its scaled position, dimming some targets by settings
     * and colouring cameraPoints by urgency.
     */
    public final void drawTargets(Canvas canvas){

        // A null or empty targets list ends the method here, before the cameraPoints loop runs.
        if (targets == null || targets.size() == 0)
            return;
        float scaleDownFactor = (float)(arcNear.getWidth() / 1000.0);

        for(CamRecord cam : targets) {
            int deltaMeters = GeoUtils.haversineDistance(cam.latitude, cam.longitude,
                    latitude,
                    longitude);
            float headin = (float) GeoUtils.bearing(cam.latitude, cam.longitude,
                    latitude,
                    longitude)
                    - heading;

            // Cone angle in radians: direction 90 with heading 30 gives 90 − 180 − 30 = −120
            // degrees, converted back to degrees in bitmapFor.
            float conusAngle = (float)(0.017453 * cam.direction - Math.PI - 0.017453 * this.heading);
            // Rounding happens after scaling to pixels, whereas drawWedges truncates metres first.
            int x = centerX + (int)Math.round(deltaMeters * Math.sin(0.017453 *headin) * scaleDownFactor);
            int y = centerY - (int)Math.round(deltaMeters * Math.cos(0.017453 * headin)* scaleDownFactor);
            // Strict bounds, so an icon centred on the first row or column or beyond the edge is
            // skipped.
            if (x > 0 && y > 0 && x < viewWidth && y < viewHeight){
               // Status 0 picks the base colour set for plain targets.
               Bitmap scaledBitmap = bitmapFor(conusAngle, 0 ,cam.type , cam.directionType);
                Boolean dimmed=false;
                // Vehicle mode 2 dims everything except direction types 3 and 4 and camera types 5
                // and 105. In other modes, types 15 and 16 dim when fake-camera alerts are off,
                // and type 17 dims when truck-camera alerts are off.
                if (settings.getVehicleMode()==2 && cam.directionType != 3 && cam.directionType != 4 && cam.type != 5 && cam.type != 105) {
                    dimmed = true;
                }else if((!settings.getAlertFakeCams() && (cam.type == 15 || cam.type == 16)) // Фэйк
                        || (!settings.getAlertTruckCams() && cam.type == 17))//Фура
                {
                    dimmed = true;
                }

                if(dimmed)
                    canvas.drawBitmap(scaledBitmap, x - bitmapWidth / 2, y - bitmapHeight / 2, iconPaint);
                else
                    canvas.drawBitmap(scaledBitmap, x - bitmapWidth / 2, y - bitmapHeight / 2, null);
            }
        }

        for(ActiveCamera cam : cameraPoints) {
            int deltaMeters = GeoUtils.haversineDistance(cam.latitude, cam.longitude,
                    latitude,
                    longitude);
            float headin = (float) GeoUtils.bearing(cam.latitude, cam.longitude,
                    latitude,
                    longitude)
                    - heading;

            float conusAngle = (float)(0.017453 * cam.direction - Math.PI - 0.017453 * this.heading);
            int x = centerX + (int)Math.round(deltaMeters * Math.sin(0.017453 *headin) * scaleDownFactor);
            int y = centerY - (int)Math.round(deltaMeters * Math.cos(0.017453 * headin)* scaleDownFactor);
            if (x > 0 && y > 0 && x < viewWidth && y < viewHeight){

                Bitmap scaledBitmap;
                // Urgent cameras get status 2 and the rest status 1; cameraPoints are never
                // dimmed.
                if (cam.urgent){
                    scaledBitmap = bitmapFor(conusAngle, 2 ,cam.type , cam.directionType);
                    canvas.drawBitmap(scaledBitmap, x - bitmapWidth / 2, y - bitmapHeight / 2, null);
                }
                else {
                    scaledBitmap = bitmapFor(conusAngle, 1 ,cam.type , cam.directionType);
                    canvas.drawBitmap(scaledBitmap, x - bitmapWidth / 2, y - bitmapHeight / 2, null);
                }
            }
        }
    }


    /**
     * Picks a bitmap and rotates it: type 18 uses the stop set, and direction types 2, 3 and 4 use
     * the back-direction set. Every other camera uses the point set, where status 0, 1 and 2
     * choose the base, orange and red versions. Any other status falls back to bmpPoint. deg
     * arrives in radians.
     */
    public final Bitmap bitmapFor(float deg, int status, int camType, int direction) {
        Bitmap bmpSrc;
        if (camType == 18){ // Стоп-линия
            if (status == 0)
                bmpSrc = bmpStop;
            else if (status == 1)
                bmpSrc = bmpStopMid;
            else if (status == 2)
                bmpSrc = bmpStopFar;
            else
                bmpSrc = bmpPoint;
        }else {
            if (direction == 2 || direction == 3 || direction == 4){
                if (status == 0)
                    bmpSrc = bmpBack;
                else if (status == 1)
                    bmpSrc = bmpBackOrange;
                else if (status == 2)
                    bmpSrc = bmpBackRed;
                else
                    bmpSrc = bmpPoint;
            }
            else {
                if (status == 0)
                    bmpSrc = bmpPoint;
                else if (status == 1)
                    bmpSrc = bmpPointOrange;
                else if (status == 2)
                    bmpSrc = bmpPointRed;
                else
                    bmpSrc = bmpPoint;
            }
        }

        // 57.295779 converts radians to degrees for the rotation, so −2.094 rad becomes about −120
        // degrees.
        bmpSrc = BitmapUtils.rotate(bmpSrc, (float) (57.295779 * deg));
        return bmpSrc;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children draw first, so the guide lines and overlays appear on top of them. Each
        // line starts half the nav icon's height below the centre and reaches the top edge, offset
        // sideways by centerY times sin(0.2).
        super.dispatchDraw(canvas);

        // draw left line									/
        canvas.drawLine(centerX,
                centerY + (navIcon.getHeight()/2),
                (float)(centerX - (centerY * Math.sin(0.2))), 0, whitePaint);

        // draw right line									\
        canvas.drawLine(centerX,
                centerY + (navIcon.getHeight()/2),
                (float)(centerX + (centerY * Math.sin(0.2))), 0, whitePaint);


        // Any exception from gradients or wedges falls back to plain icons; whatever was already
        // drawn before the exception stays on the canvas.
        try {
            if (settings.isAmbushesHeatAlert()){
                drawGradients(canvas);
            }

            if (settings.getDrawRays())
                drawWedges(canvas);
            else
                drawTargets(canvas);
        }catch (Exception e){
            drawTargets(canvas);
        }
    }

    /**
     * The lists are stored by reference, not copied, so a later clear() empties the caller's lists
     * too. postInvalidate schedules the redraw and may be called from a thread other than the UI
     * thread.
     */
    public void update(ArrayList<CamRecord> targets, ArrayList<ActiveCamera> cameraPoints, ArrayList<Ambush> ambushes, CarState carStatus)
    {
        this.targets = targets;
        this.cameraPoints = cameraPoints;
        this.ambushes = ambushes;
        this.latitude = carStatus.latitude;
        this.longitude = carStatus.longitude;
        this.heading = carStatus.bearing;

        //repaint
        postInvalidate();
    }

    /**
     * Acts only when the value changes: true sets the dark red background and red gradient
     * overlays, and false restores the primary colour and the normal gradient.
     */
    public void setOverSpeeding(Boolean overSpeeding){
        if (this.overSpeeding != overSpeeding){
            this.overSpeeding = overSpeeding;
            if (overSpeeding){
                setBackgroundColor(getResources().getColor(R.color.colorRedDark));

                // Each arc holds its own overlay view from the shared layout, so all three are
                // updated.
                ImageView imageViewNearOverlay = arcNear.findViewById(R.id.ovalOverlay);
                ImageView imageViewMidOverlay = arcMid.findViewById(R.id.ovalOverlay);
                ImageView imageViewFarOverlay = arcFar.findViewById(R.id.ovalOverlay);
                imageViewNearOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient_red));
                imageViewMidOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient_red));
                imageViewFarOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient_red));
            }
            else {
                setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                ImageView imageViewNearOverlay = arcNear.findViewById(R.id.ovalOverlay);
                ImageView imageViewMidOverlay = arcMid.findViewById(R.id.ovalOverlay);
                ImageView imageViewFarOverlay = arcFar.findViewById(R.id.ovalOverlay);
                imageViewNearOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient));
                imageViewMidOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient));
                imageViewFarOverlay.setImageDrawable(getResources().getDrawable(R.drawable.linear_gradient));
            }


        }
    }

    /**
     * Clears the same list objects passed to update, then requests a redraw.
     */
    public void clear() {
        targets.clear();
        cameraPoints.clear();
        ambushes.clear();
        postInvalidate();
    }

    public Boolean getOverSpeeding() {
        return overSpeeding;
    }

    /**
     * Uses the centre and radii from onMeasure. Each arc is a square of side twice its radius
     * around the centre, and the icon sits just below the centre, 2r/5 wide and tall.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        arcNear.layout(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        arcMid.layout(centerX - radiusMid, centerY - radiusMid, centerX + radiusMid, centerY + radiusMid);
        arcFar.layout(centerX - radiusFar, centerY - radiusFar, centerX + radiusFar, centerY + radiusFar);

        navIcon.layout(centerX - (radius / 5), centerY, centerX + (radius / 5), centerY + (radius * 2 / 5));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 1080×1920 is portrait: centre (540, 1280), radius 384, mid 768, far 1152.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth < viewHeight){
            centerX = viewWidth / 2;
            centerY = viewHeight * 2 / 3;
            // Integer division runs before the rounding, so a height of 1922 gives 384. In
            // landscape, 1920×1080 gives centre (540? no: 960, 810) and radius round(240.0) = 240.
            radius = Math.round(viewHeight / 5);
        }else {
            centerX = viewWidth / 2;
            centerY = viewHeight * 3 / 4;
            radius = Math.round(viewHeight / 4.5f);
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // The ring radii grow in equal steps, so each ring's label marks a distance 500 m beyond
        // the previous one.
        radiusMid = radius * 2;
        radiusFar = radius * 3;

        // Children are measured with exact sizes so their width, read by the draw methods for
        // scaling, equals the ring diameter.
        LayoutParams params = new LayoutParams(radius * 2,radius * 2);
        arcNear.setLayoutParams(params);
        arcNear.measure(MeasureSpec.makeMeasureSpec(radius * 2,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY));

        params = new LayoutParams(radiusMid * 2, radiusMid * 2);
        arcMid.setLayoutParams(params);
        arcMid.measure(MeasureSpec.makeMeasureSpec(radiusMid * 2,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(radiusMid * 2, MeasureSpec.EXACTLY));

        params = new LayoutParams(radiusMid * 2, radiusMid * 2);
        arcMid.setLayoutParams(params);
        arcFar.measure(MeasureSpec.makeMeasureSpec(radiusFar * 2,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(radiusFar * 2, MeasureSpec.EXACTLY));

        // The icon is measured at radius by radius, while onLayout gives it a box of 2r/5 on each
        // side.
        navIcon.measure(MeasureSpec.makeMeasureSpec(radius,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY));
    }
}
