/*
 * Fills every transition field on the slideshow activity with a new page transformer, then applies
 * one effect by name. The effect is the activity's current effect name, or a random entry when
 * that name is "Random". The activity's currentEffectName and effectNames must be set before run
 * is called.
 */
package app.actions;

import com.draritro.batterychargingslideshowfree.ui.SlideShowActivity;

import java.util.Random;

import app.transform.AccordionPageTransformer;
import app.transform.CubeInPageTransformer;
import app.transform.CubeInScaledPageTransformer;
import app.transform.CubeOutPageTransformer;
import app.transform.CubeOutReversePageTransformer;
import app.transform.CubeReversePageTransformer;
import app.transform.CubeReverseScaledPageTransformer;
import app.transform.DepthPageTransformer;
import app.transform.FadeSlidePageTransformer;
import app.transform.FlipPageTransformer;
import app.transform.HorizontalFlipLogPageTransformer;
import app.transform.NoOpPageTransformer;
import app.transform.RotatePageTransformer;
import app.transform.RotateXDepthTransformer;
import app.transform.RotateXFlatTransformer;
import app.transform.RotateYTransformer;
import app.transform.ScaleFadeTransformer;
import app.transform.SpinPageTransformer;
import app.transform.SpinTranslatePageTransformer;
import app.transform.SpinZoomPageTransformer;
import app.transform.ZoomOutPageTransformer;
import app.transform.ZoomRotatePageTransformer;

public class SlideShowLoader implements Runnable {
    /**
     * The activity whose transformer fields are filled and whose effect names are read.
     */
    public final SlideShowActivity activity;

    @Override
    public void run() {
        // Some field names do not match their transformer class names, for example zoomTransformer
        // holds a ScaleFadeTransformer. The assignments here decide which transformer each field
        // holds. All of them are set before applyTransition runs.
        activity.simpleTransformer = new NoOpPageTransformer();
        activity.depthTransformer = new DepthPageTransformer();
        activity.zoomTransformer = new ScaleFadeTransformer();
        activity.clockSpinTransformer = new SpinTranslatePageTransformer();
        activity.anticlockSpinTransformer = new SpinZoomPageTransformer();
        activity.fidgetSpinnerTransformer = new AccordionPageTransformer();
        activity.verticalFlipTransformer = new RotateYTransformer();
        activity.horizontalFlipTransformer = new HorizontalFlipLogPageTransformer();
        activity.popTransformer = new ZoomOutPageTransformer();
        activity.fadeOutTransformer = new FadeSlidePageTransformer();
        activity.cubeOutTransformer = new CubeOutReversePageTransformer();
        activity.cubeInTransformer = new CubeOutPageTransformer();
        activity.cubeOutScalingTransformer = new CubeReverseScaledPageTransformer();
        activity.cubeInScalingTransformer = new CubeInScaledPageTransformer();
        activity.cubeOutDepthTransformer = new CubeReversePageTransformer();
        activity.cubeInDepthTransformer = new CubeInPageTransformer();
        activity.hingeTransformer = new ZoomRotatePageTransformer();
        activity.gateTransformer = new FlipPageTransformer();
        activity.tossTransformer = new RotateXDepthTransformer();
        activity.fanTransformer = new RotatePageTransformer();
        activity.spinnerTransformer = new SpinPageTransformer();
        activity.verticalShutTransformer = new RotateXFlatTransformer();
        // The match ignores case, so "random" or "RANDOM" also picks a random effect.
        if(activity.currentEffectName.equalsIgnoreCase("Random")){
            Random rand = new Random();
            // The first two entries of effectNames are never picked. With 24 names, nextInt(22)
            // gives 0 to 21, and adding 2 gives an index from 2 to 23. Fewer than three names
            // makes the bound zero or negative, and nextInt then throws IllegalArgumentException.
            int n = rand.nextInt(activity.effectNames.length - 2) + 2;
            SlideShowActivity.applyTransition(activity, activity.effectNames[n]);
        }
        else SlideShowActivity.applyTransition(activity, activity.currentEffectName);
    }

    /**
     * Only stores the activity; the transformers are built later, in run.
     */
    public SlideShowLoader(SlideShowActivity activity){
        this.activity = activity;
    }
}
