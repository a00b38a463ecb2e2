package ads.runtime.service;

import static org.junit.Assert.assertEquals;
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

        StateHolder state = component.stateHolder();
        assertSame(state, component.stateHolder());
        // signals, cache, loader and event listeners; the executor and host sets are empty
        assertEquals(4, state.listeners.size());
        assertSame(host.hostState(), component.hostState());
        assertSame(clock.logger(), component.logger());

        LoadPipeline<AppOpenAd> pipeline = component.loadPipeline();
        assertSame(state, pipeline.serverCallback.stateHolder);
        assertEquals(28, pipeline.environment.signals.sources.size());
        assertEquals(1, pipeline.serverCallback.renderers.renderers.size());
    }
}
