package app.playlogic;

import app.eventbus.EventBusBase;
import app.factory.InstanceFactory;
import app.playback.usecase.PolicyUseCase;
import app.playback.usecase.UseCase;

import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Runs the player requests posted on the event bus: builds the use case of each request, gives it
 * the player manager and posts its answer back on the bus.
 */
public final class PlayLogicComponent extends EventBusBase {

    /**
     * The constructor registers on the bus, so requests are handled only after the first get().
     */
    public static final InstanceFactory INSTANCE_FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new PlayLogicComponent();
        }
    };

    public final UseCase.UseCaseCallback responsePoster = new UseCase.UseCaseCallback() {
        @Override
        public void onResponse(UseCase.RequestValues requestValues, Object responseValue) {
            // Posted on the default bus to every subscriber of the answer's type, not only to
            // whoever sent the request.
            EventBus.getDefault().post(responseValue);
        }
    };

    public PlayLogicComponent() {
        register();
    }

    /**
     * With the default thread mode, this runs on the thread that posted the request.
     */
    @Subscribe
    public void onEvent(PolicyUseCase.PolicyRequestValues requestValues) {
        // Every PolicyRequestValues must build a PolicyUseCase, or this cast throws.
        PolicyUseCase useCase = (PolicyUseCase) requestValues.createUseCase();
        useCase.playerManager = MusicPlayerManager.getInstance();
        useCase.callback = responsePoster;
        useCase.executeUseCase(requestValues);
    }
}
