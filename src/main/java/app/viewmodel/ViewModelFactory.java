/*
 * Builds view models for ViewModelProvider by matching the requested class against a fixed array
 * of ViewModelInitializer entries. The extras-taking create runs each entry whose class matches
 * with the creation extras. It throws IllegalArgumentException unless the last match yields a
 * ViewModel.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * A ViewModelProvider.Factory that creates view models with the initializer registered for their class.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    private final ViewModelInitializer[] initializers;

    public ViewModelFactory(ViewModelInitializer... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");

        ViewModel viewModel = null;

        // The last initializer registered for the class wins
        for (int index = 0; index < initializers.length; ++index) {
            ViewModelInitializer initializer = initializers[index];
            // Class equality is used, so an entry for a superclass or subclass does not match.
            if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
                // Each matching entry is invoked in turn, so with duplicates every initializer
                // runs.
                Object created = initializer.getInitializer().invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    // A later non-ViewModel result resets the choice to null, even after an
                    // earlier successful match.
                    viewModel = null;
                }
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        } else {
            return viewModel;
        }
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

}
