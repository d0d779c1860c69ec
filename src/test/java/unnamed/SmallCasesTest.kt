/*
 * Checks small drawing, view and value helpers under Robolectric. Native graphics mode makes
 * Canvas really rasterize into bitmaps, so the shadow gradient test can read pixel alpha back. An
 * overriding Canvas captures the rectangle and the matrix at the moment of drawing. The other
 * tests call each helper once and compare its result with a value worked out by hand.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.io.IOException
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmallCasesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun shadowStripFollowsTurnedLineWithVerticalGradient() {
        // The angle is the line's direction in degrees: a line from (0,0) to (3,3) gives
        // atan2(3,3), which is 45.
        assertEquals(45f, ShadowGradientShape(LinePoint(3f, 3f), 0f, 0f).angle, 1e-4f)
        var drawn: RectF? = null
        val seen = Matrix()
        // The matrix is read inside drawRect because the shape restores the canvas afterwards, as
        // the identity check below shows.
        val canvas = object : Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            override fun drawRect(rect: RectF, paint: Paint) {
                drawn = RectF(rect)
                getMatrix(seen)
            }
        }
        val transform = Matrix().apply { setTranslate(2f, 1f) }
        val shape = ShadowGradientShape(LinePoint(4f, 5f), 1f, 1f)
        shape.draw(transform, ShadowPainter(Color.BLACK), 7, canvas)
        // From (1,1) to (4,5) the line moves by (3,4), so it is 5 long; the strip is that wide and
        // the given 7 tall, lying above the line.
        assertEquals(RectF(0f, -7f, 5f, 0f), drawn)
        // Drawing applies the caller's transform, then moves to the line's start and turns by its
        // angle.
        val expected = Matrix(transform).apply { preTranslate(1f, 1f); preRotate(shape.angle) }
        assertEquals(expected.toShortString(), seen.toShortString())
        assertTrue(canvas.getMatrix().isIdentity)

        // A flat strip moved into view: alpha 0x44 at its top, 0x14 midway, 0 at the line.
        val bitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888)
        // A line of length 1 from the origin, moved down by 100, puts the 100-tall strip across
        // the whole bitmap.
        ShadowGradientShape(LinePoint(1f, 0f), 0f, 0f)
            .draw(Matrix().apply { setTranslate(0f, 100f) }, ShadowPainter(Color.BLACK), 100, Canvas(bitmap))
        assertEquals(68f, Color.alpha(bitmap.getPixel(0, 0)).toFloat(), 2f)
        assertEquals(20f, Color.alpha(bitmap.getPixel(0, 50)).toFloat(), 2f)
        assertEquals(0f, Color.alpha(bitmap.getPixel(0, 99)).toFloat(), 2f)
    }

    @Test
    fun viewHelpersPadMeasureAndPath() {
        val view = View(context).apply { setPadding(1, 2, 3, 4) }
        // Only the named side changes; the others keep 1, 3 and 4.
        TypeTaggedHelper.applyPadding(view, top = 9)
        assertEquals(listOf(1, 9, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        // The expected size in pixels depends on the test's screen density.
        assertEquals(48, TypeTaggedHelper.dimensionOf(FrameLayout(context), android.R.dimen.app_icon_size))
        val bounds = RectF()
        TypeTaggedHelper.createLinePath(0f, 0f, 3f, 4f).computeBounds(bounds, true)
        assertEquals(RectF(0f, 0f, 3f, 4f), bounds)
    }

    @Test
    fun colorsResolveFromResourceThemeOrAlternative() {
        assertEquals(0xffcc0000.toInt(), TypeTaggedHelper.resolveColor(context, android.R.color.holo_red_dark))
        // Resolved through the theme. Only a non-zero result is checked, since the exact color
        // belongs to the theme.
        val themed = TypeTaggedHelper.resolveColor(context, attrResId = android.R.attr.colorForeground)
        assertNotEquals(0, themed)
        assertEquals(7, TypeTaggedHelper.resolveColor(context, attrResId = android.R.attr.textColor, alternative = { 7 }))
        val text = TextView(context).apply { setTextColor(Color.GREEN) }
        // No color comes from textColor here, so the green text is left as it was; colorForeground
        // then replaces it with the themed color.
        TypeTaggedHelper.applyTextColor(text, context, android.R.attr.textColor)
        assertEquals(Color.GREEN, text.currentTextColor)
        TypeTaggedHelper.applyTextColor(text, context, android.R.attr.colorForeground)
        assertEquals(themed, text.currentTextColor)
    }

    @Test
    fun cacheKeysMatchOnKeyAndFlag() {
        val key = CacheKey(KeyComponent("a"), true)
        val same = CacheKey(KeyComponent("a"), true)
        assertTrue(key == same && key.hashCode() == same.hashCode())
        assertNotEquals(key, CacheKey(KeyComponent("a"), false))
        assertNotEquals(key, CacheKey(KeyComponent("b"), true))
    }

    @Test
    fun wrapperGivesBackItsIOException() {
        val cause = IOException("disk")
        assertSame(cause, IOWrapperException(cause).cause)
    }

    @Test
    fun collectionPrintsItselfAsMarker() {
        val items = arrayOf<Any?>("a", "b", null)
        val collection = IndexedLookup(items)
        // The collection holds itself, so toString must print a marker for that element instead of
        // recursing without end.
        items[2] = collection
        assertEquals("[a, b, (this Collection)]", collection.toString())
    }

    @Test
    fun structDescriptorPrintsNameAndTypeOfEachElement() {
        val descriptor = StructDescriptor("Point", arrayOf("id", "name"),
            arrayOf(ElementDescriptor("int"), ElementDescriptor("String")))
        assertEquals("Point(id: int, name: String)", descriptor.toString())
    }

    @Test
    fun casesLookUpSupplyAndComplete() {
        // Case 12 returns the element at the given index.
        assertEquals("b", DispatchingAction(12, IndexedLookup(arrayOf("a", "b"))).invoke(1))
        assertSame(ProvidedValue.INSTANCE, DispatchingAction(18, TypeTaggedHelper.TAG_1).invoke(null))
        val request = PendingRequest()
        DispatchingAction(request, null).invoke(null)
        assertTrue(request.isDone && request.get() == null)
    }

    @Test
    fun closingChannelLetsReceiverDrain() {
        val channel = ClosableChannel()
        channel.trySend("a")
        channel.trySend("b")
        // Case 6 closes the channel. Values sent before the close stay readable, and toList ends
        // at the close.
        DispatchingAction(6, CloseOnCompletion(channel)).invoke(null)
        assertEquals(listOf("a", "b"), runBlocking { channel.toList() })
    }
}
