/*
 * Checks that a bus from EventBusHolder delivers each posted object only to subscribers registered
 * for its class, and that a second holder's bus sees none of it.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void postReachesOnlySubscribersOfItsClassOnItsOwnBus() {
        EventBusHolder holder = new EventBusHolder();
        EventBusHolder other = new EventBusHolder();
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        List<Object> otherStrings = new ArrayList<>();
        holder.getEventBus().eventsOfType(String.class).subscribe(strings::add);
        holder.getEventBus().eventsOfType(Integer.class).subscribe(numbers::add);
        other.getEventBus().eventsOfType(String.class).subscribe(otherStrings::add);

        holder.getEventBus().post("saved");
        holder.getEventBus().post(7);

        assertEquals(List.of("saved"), strings);
        assertEquals(List.of(7), numbers);
        // The second holder's subscriber gets nothing, so two holders do not share one bus.
        assertEquals(List.of(), otherStrings);
    }
}
