/*
 * Checks that Wheels and the three renderer classes register their managed type and native methods
 * with Runtime, and that each constructor reports its managed type and parameter signature to
 * TypeManager. Activation is read back by looking up the new object in TypeManager.activated, so
 * each check concerns one instance. An anonymous subclass must leave no entry at all. A last test
 * drives each peer's reference list through IGCUserPeer and reads the private refList field by
 * reflection.
 */
package belnotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;

import BradaLix.Wheels;
import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {
    static final String CONTEXT = "Android.Content.Context, Mono.Android";
    /**
     * Each longer signature extends the one before with ':' and the next parameter's managed type,
     * so STYLE lists Context, IAttributeSet and Int32 in constructor order.
     */
    static final String ATTRS = CONTEXT + ":Android.Util.IAttributeSet, Mono.Android";
    static final String STYLE = ATTRS + ":System.Int32, mscorlib";

    final Context context = RuntimeEnvironment.getApplication();
    final AttributeSet attrs = Robolectric.buildAttributeSet().build();

    /** Checks the registered method table, then builds the peer through its (Context), (Context, AttributeSet) and (Context, AttributeSet, int) constructors. */
    void assertActivatesThroughConstructors(Class<?> peer, String managedType) throws Exception {
        // Entry 0 of the registered pair is the managed type and entry 1 the method table, in
        // which every native method declared on the peer must appear as its name followed by ':('.
        assertEquals(managedType, Runtime.registered.get(peer)[0]);
        for (Method method : peer.getDeclaredMethods())
            if (Modifier.isNative(method.getModifiers()))
                assertTrue(Runtime.registered.get(peer)[1].contains(method.getName() + ":("));
        // The activated map is keyed by the new object, so each lookup reads only that instance's
        // entry and the three constructors cannot mask one another.
        Object view = peer.getConstructor(Context.class).newInstance(context);
        assertArrayEquals(new String[] { managedType, CONTEXT }, TypeManager.activated.get(view));
        view = peer.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        assertArrayEquals(new String[] { managedType, ATTRS }, TypeManager.activated.get(view));
        view = peer.getConstructor(Context.class, AttributeSet.class, int.class).newInstance(context, attrs, 0);
        assertArrayEquals(new String[] { managedType, STYLE }, TypeManager.activated.get(view));
    }

    @Test
    public void wheelsActivatesItsManagedTypeFromCodeAndLayout() throws Exception {
        assertActivatesThroughConstructors(Wheels.class, "BradaLix.Wheels, BradaLix.Android");
        // The four-argument constructor (Context, AttributeSet, int, int) must report STYLE with a
        // second Int32 appended.
        Wheels wheels = new Wheels(context, attrs, 0, 0);
        assertArrayEquals(new String[] { "BradaLix.Wheels, BradaLix.Android", STYLE + ":System.Int32, mscorlib" },
                TypeManager.activated.get(wheels));
    }

    @Test
    public void renderersActivateTheirManagedTypes() throws Exception {
        assertActivatesThroughConstructors(BaseVisualElementRenderer_1.class,
                "BradaLix.Xam.Android.Renderers.BaseVisualElementRenderer`1, BradaLix.Android");
        assertActivatesThroughConstructors(XamPageRenderer.class,
                "BradaLix.Xam.Android.Renderers.XamPageRenderer, BradaLix.Android");
        assertActivatesThroughConstructors(XamNaviPageRenderer.class,
                "BradaLix.Xam.Android.Renderers.XamNaviPageRenderer, BradaLix.Android");
    }

    @Test
    public void subclassOfAPeerActivatesNothingForThatPeer() {
        // Each anonymous subclass runs a peer constructor, yet the test requires no activation
        // entry for it.
        assertNull(TypeManager.activated.get(new Wheels(context) { }));
        assertNull(TypeManager.activated.get(new BaseVisualElementRenderer_1(context, attrs) { }));
        assertNull(TypeManager.activated.get(new XamPageRenderer(context, attrs, 0) { }));
        assertNull(TypeManager.activated.get(new XamNaviPageRenderer(context) { }));
    }

    @Test
    public void referencesAreKeptUntilCleared() throws Exception {
        IGCUserPeer[] peers = { new Wheels(context), new BaseVisualElementRenderer_1(context),
                new XamPageRenderer(context), new XamNaviPageRenderer(context) };
        for (IGCUserPeer peer : peers) {
            // Clearing first means the check does not depend on what the list held before.
            peer.monodroidClearReferences();
            Object kept = new Object();
            peer.monodroidAddReference(kept);
            // getDeclaredField on the runtime class requires each peer to declare its own refList
            // rather than inherit it.
            Field refList = peer.getClass().getDeclaredField("refList");
            refList.setAccessible(true);
            assertEquals(List.of(kept), refList.get(peer));
            peer.monodroidClearReferences();
            assertEquals(List.of(), refList.get(peer));
        }
    }
}
