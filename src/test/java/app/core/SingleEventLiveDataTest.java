/*
 * Runs SingleEventLiveData under Robolectric with a real activity as lifecycle owner. It checks
 * that a value set before an observer arrives is not replayed to that observer. It also checks
 * that registering a second observer logs one warning through Timber while only one observer is
 * notified.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class SingleEventLiveDataTest {
    private final List<String> warnings = new ArrayList<>();
    /**
     * Collects the message of every Timber log call so a test can compare the warnings exactly,
     * but only once this tree is planted.
     */
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            warnings.add(message);
        }
    };
    private final FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final SingleEventLiveData<String> data = new SingleEventLiveData<>();

    @After
    public void uproot() {
        // Removes the planted tree after each test so one test's collector never sees another
        // test's logs.
        Timber.uprootAll();
    }

    @Test
    public void deliversAValueOnceAndNoOldValueToALaterObserver() {
        List<String> first = new ArrayList<>();
        data.observe(owner, first::add);
        data.setValue("saved");
        assertEquals(List.of("saved"), first);

        data.removeObservers(owner);
        List<String> later = new ArrayList<>();
        data.observe(owner, later::add);
        assertEquals(List.of(), later);
        data.setValue("next");
        assertEquals(List.of("next"), later);
    }

    @Test
    public void aSecondActiveObserverIsWarnedAboutAndOnlyOneIsNotified() {
        Timber.plant(tree);
        List<String> received = new ArrayList<>();
        data.observe(owner, received::add);
        // Registering the first observer logs nothing; the warning comes only with the second
        // registration.
        assertEquals(List.of(), warnings);

        data.observe(owner, received::add);
        data.setValue("once");

        assertEquals(List.of("Multiple observers registered but only one will be notified of changes."), warnings);
        assertEquals(List.of("once"), received);
    }
}
