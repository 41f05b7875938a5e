/*
 * Domain axis whose ticks are the owning forward rate view's custom ticks for the current domain
 * mode.
 */
package ia.irview.view;

import com.ib.chart.axis.CustomTicksHighlightingAxis;

import java.util.List;

import org.jfree.chart.axis.NumberTick;

class CustomTicksAxis extends CustomTicksHighlightingAxis {
  CustomTicksAxis(ForwardRateView owner) {
    this.owner = owner;
  }

  @Override public List<NumberTick> getCustomHorizontalTicks() {
    return owner.getCustomTicks();
  }

  @Override public void setAutoRange(boolean auto) {
    Object context = ForwardRateView.getContext();
    CustomTicksAxis limitSupplier = this;
    // Switching auto range off keeps the range as it is; switching it on lets the view set the
    // bounds for its domain mode.
    if (context == null) {
      super.setAutoRange(auto);
      if (!auto) return;
      limitSupplier = this;
    }
    limitSupplier.owner.updateDomainRange(this);
  }

  final ForwardRateView owner;
}
