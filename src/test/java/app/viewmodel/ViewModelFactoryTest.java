/*
 * Builds a ViewModelFactory from a single ViewModelInitializer for Route and exercises it through
 * ViewModelProvider. The initializer reads the LINE key from the creation extras to construct the
 * model. A class without an initializer is refused with IllegalArgumentException. Calling create
 * without extras raises UnsupportedOperationException.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class ViewModelFactoryTest {

    public static class Route extends ViewModel {
        final Object line;

        Route(Object line) {
            this.line = line;
        }
    }

    public static class Other extends ViewModel {
    }

    /**
     * The anonymous instance is the key itself, so the same LINE object must be used to set the
     * value and to read it.
     */
    private static final CreationExtras.Key<String> LINE = new CreationExtras.Key<String>() {};

    private static final ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer(Route.class,
            (Function1<CreationExtras, Route>) extras -> new Route(extras.get(LINE))));

    @Test
    public void providerCreatesTheModelFromItsInitializerAndExtras() {
        MutableExtras extras = new MutableExtras();
        extras.set(LINE, "N12");
        // The provider hands these extras to the factory, which passes them to Route's initializer
        // lambda.
        Route route = new ViewModelProvider(new ViewModelStore(), factory, extras).get(Route.class);
        assertEquals("N12", route.line);
    }

    @Test
    public void classesWithoutInitializerOrExtrasAreRefused() {
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory);
        assertThrows(IllegalArgumentException.class, () -> provider.get(Other.class));
        assertThrows(UnsupportedOperationException.class, () -> factory.create(Route.class));
    }
}
