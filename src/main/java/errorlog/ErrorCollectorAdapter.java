/*
 * Lets an ErrorsCollectorEnvironment serve as a ParsingErrorLogger. Plain errors go to the
 * environment's static helper, and template errors go to a library helper along with this adapter
 * and the template id.
 */
package errorlog;

import com.yandex.div.data.ErrorsCollectorEnvironment;
import com.yandex.div.json.ParsingErrorLogger;

public final class ErrorCollectorAdapter implements ParsingErrorLogger {

    public final ErrorsCollectorEnvironment errorsEnvironment;

    public ErrorCollectorAdapter(ErrorsCollectorEnvironment env) {
        errorsEnvironment = env;
    }

    @Override
    public void logError(Exception e) {
        ErrorsCollectorEnvironment.a(errorsEnvironment, e);
    }

    @Override
    public void logTemplateError(Exception e, String templateId) {
        com.yandex.div.json.a_2.a(this, e, templateId);
    }
}
