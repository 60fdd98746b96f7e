package callbacks;

import com.vivo.base.player.MainActivity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of MainActivity.requestPms, as the aspect compiler would generate it: state
 * holds the activity and the join point, and proceeding runs requestPms's own body on the activity,
 * which takes the user back to playing once the permission is granted.
 */
public final class PmsAroundClosure extends AroundClosure {
    /**
     * Which woven method this closure stands for; 0 is requestPms.
     */
    public final int type;

    public PmsAroundClosure(int type, Object[] state) {
        super(state);
        this.type = type;
    }

    @Override
    public Object run(Object[] state) {
        // Only type 0 does anything, and it needs state[0] to be the MainActivity. The result is
        // always null.
        if (type == 0) {
            ((MainActivity) state[0]).startPlayOut();
        }
        return null;
    }
}
