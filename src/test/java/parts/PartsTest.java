/*
 * Robolectric tests of standalone UI parts: a text appearance applied to a paint, a font callback
 * that hands fonts to a collapsing text helper, a shadow painter's colours and paints, and a
 * saved-state restarter tied to a lifecycle. The shared callback records each font result in told,
 * in order, so tests can see which path a font load took. Owner supplies a real lifecycle registry
 * but no saved-state registry, so tests can set lifecycle states directly.
 */
package parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import app.dictionary.listeners.ResponseDelivery;

import app.fonts.FontLoadCallback;
import app.fonts.TextAppearance;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

import drawing.ShadowPainter;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.Words;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPaint;

import savedstate.SavedStateRestarter;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> told = new ArrayList<>();
    /**
     * Records "retrieved", or "failed" followed by the reason code.
     */
    final TextAppearanceFontCallback callback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
            told.add("retrieved");
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            told.add("failed " + reason);
        }
    };

    @Test
    public void anAppearanceStylesAPaintAndTellsTheFinalFont() {
        TextPaint paint = new TextPaint();
        new TextAppearance(context, R.style.TextAppearance_Dictionary).applyToPaint(context, paint, callback);
        // The style's size is in scaled pixels, so the expected paint size is 18 times
        // scaledDensity.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * density, paint.getTextSize(), 0.01);
        assertEquals(0xFF2E7D32, paint.getColor());
        assertEquals(Typeface.ITALIC, paint.getTypeface().getStyle());
        ShadowPaint shadow = shadowOf(paint);
        // The style also sets a text shadow: this colour, offsets of 1 and 2, and a radius of 3.
        assertEquals(0x80000000, shadow.getShadowColor());
        assertEquals(1f, shadow.getShadowDx(), 0);
        assertEquals(2f, shadow.getShadowDy(), 0);
        assertEquals(3f, shadow.getShadowRadius(), 0);
        assertEquals(0.1f, paint.getLetterSpacing(), 0.0001);
        // A font available at once is reported as retrieved exactly once, before applyToPaint
        // returns.
        assertEquals(List.of("retrieved"), told);
    }

    @Test
    public void aFontResourceThatCannotBeFetchedReachesTheFailure() {
        TextPaint paint = new TextPaint();
        // This style asks for a font from a provider, so the result arrives later, through the
        // callback.
        new TextAppearance(context, R.style.TextAppearance_Dictionary_Downloadable).applyToPaint(context, paint, callback);
        // The provider is looked up in the background: none is installed here.
        Words.waitFor(() -> !told.isEmpty());
        assertEquals(List.of("failed -1"), told);
        // Letter spacing is applied even though the font failed.
        assertEquals(0.1f, paint.getLetterSpacing(), 0.0001);
    }

    @Test
    public void fontLoadCallbackHandsTheFontToTheHelperUntilCancelled() {
        CollapsingTextHelper helper = new CollapsingTextHelper(new View(context));
        // SERIF is the fallback the callback restores when a font fails.
        FontLoadCallback fontCallback = new FontLoadCallback(new ResponseDelivery(0, helper), Typeface.SERIF);
        // A retrieved font becomes the helper's collapsed typeface.
        fontCallback.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.MONOSPACE, helper.getCollapsedTypeface());
        fontCallback.onFontRetrievalFailed(1);
        assertSame(Typeface.SERIF, helper.getCollapsedTypeface());
        // After cancelled is set, later results are ignored and the typeface stays as it was.
        fontCallback.cancelled = true;
        fontCallback.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, helper.getCollapsedTypeface());
    }

    @Test
    public void shadowPaintsFadeBlackAndCopyTheBlurPaint() {
        ShadowPainter painter = new ShadowPainter();
        assertEquals(0x44000000, painter.startColor);
        assertEquals(0x14000000, painter.midColor);
        assertEquals(0, painter.endColor);
        // Colours fade from start through mid to a fully transparent end, and the outline paint
        // uses the start colour.
        assertEquals(painter.startColor, painter.outlinePaint.getColor());
        assertEquals(Paint.Style.FILL, painter.shadowPaint.getStyle());
        // The shadow paint fills its shapes and has dithering on.
        assertTrue((painter.shadowPaint.getFlags() & Paint.DITHER_FLAG) != 0);
    }

    /**
     * A minimal owner whose lifecycle starts INITIALIZED. Asking it for its registry throws, so
     * the test passes only if the restarter never asks.
     */
    static final class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @NonNull
        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void restarterAttachesOnceWhileTheOwnerIsInitialized() {
        Owner owner = new Owner();
        // A one-element array so the lambda can count its own calls.
        int[] steps = {0};
        SavedStateRestarter restarter = new SavedStateRestarter(owner, () -> steps[0]++);
        // Attaching runs the step once and adds one lifecycle observer.
        restarter.attach();
        assertEquals(1, steps[0]);
        assertEquals(1, owner.lifecycle.getObserverCount());
        // A second attach on the same restarter throws instead of adding another observer.
        assertEquals("SavedStateRegistry was already attached.",
                assertThrows(IllegalStateException.class, restarter::attach).getMessage());

        // saveable follows the state: true at STARTED and RESUMED, false after moving back down to
        // CREATED.
        owner.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertTrue(restarter.saveable);
        owner.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertTrue(!restarter.saveable);
        owner.lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        assertTrue(restarter.saveable);

        // Once the owner has left INITIALIZED, a new restarter refuses to attach and its step
        // never runs, so the count stays at 1.
        assertEquals("Restarter must be created only during owner's initialization stage",
                assertThrows(IllegalStateException.class, new SavedStateRestarter(owner, () -> steps[0]++)::attach).getMessage());
        assertEquals(1, steps[0]);
    }
}
