/*
 * A Firebase component factory whose index, fixed at construction, chooses which registrar static
 * method builds the component when create is called with the container.
 */
package factories;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarFactory implements ComponentFactory {
  /**
   * Selects the branch taken in create, and it is set only once in the constructor.
   */
  public final int index;

  public RegistrarFactory(int index) {
    this.index = index;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // Indexes 0 to 8 map to fixed registrar calls. Every other value, negatives included, falls
    // through to DefaultUserAgentPublisher, so an out-of-range index yields that component instead
    // of failing.
    switch (index) {
      case 0:
        return AbtRegistrar.a(container);
      case 1:
        return ExecutorsRegistrar.h(container);
      case 2:
        return ExecutorsRegistrar.a(container);
      case 3:
        return ExecutorsRegistrar.f(container);
      case 4:
        return ExecutorsRegistrar.e(container);
      case 5:
        return TransportRegistrar.a(container);
      case 6:
        return FirebaseInstallationsRegistrar.a(container);
      case 7:
        return FirebaseMessagingRegistrar.a(container);
      case 8:
        return FirebasePerfRegistrar.a(container);
      default: 
        return DefaultUserAgentPublisher.a(container);
    }
  }
}
