/*
 * Builds a RuntimeComponent by hand from its modules and checks what it serves. The state holder
 * must be one instance across calls, host state and logger must be the modules' own instances, and
 * a load pipeline must exist.
 */
package ads.runtime.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeComponentTest {

    @Test
    public void servesStateLoggerHostAndPipelineFromItsGraph() {
        HostModule host = new HostModule();
        ClockModule clock = new ClockModule();
        RuntimeComponent component = new RuntimeComponent(
                new ParentComponent(RuntimeEnvironment.getApplication(), "unit"), new EventBusModule(),
                new LoaderSourceModule(), new TimerSourceModule(), new ExecutorModule(), host, clock,
                new SchedulerModule(), new SessionStore(), new RuntimeConfig(), new RuntimeSettings(), null);

        // The same object from two calls shows the state holder is kept, not rebuilt on each call.
        assertSame(component.stateHolder(), component.stateHolder());
        assertSame(host.hostState(), component.hostState());
        assertSame(clock.logger(), component.logger());
        assertNotNull(component.loadPipeline());
    }
}
