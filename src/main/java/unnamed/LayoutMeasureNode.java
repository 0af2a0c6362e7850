/*
 * Measures on behalf of the owning tree node x.x. The four intrinsic-size methods fetch the
 * measure policy from x.x.u() and pass it the node's I.d, node.m() and the given size. p0 answers
 * an alignment-line query after running delegate.q() with inner.q temporarily forced true. e
 * records the constraints, marks every child delegate as NotUsed, measures through node.z.f and
 * stores the result with M0.
 */
package unnamed;

public final class LayoutMeasureNode extends bn1 {
   public LayoutMeasureNode(g12 owner) {
      super(owner);
   }

   @Override
   public final void J0() {
      fn1 delegate = this.x.x.K.q;
      delegate.getClass();
      delegate.t0();
   }

   /**
    * M, W, f and Z differ only in the policy method they call: i, b, a and g respectively.
    */
   @Override
   public final int M(int size) {
      i41 policyHolder = this.x.x.u();
      ns1 policy = policyHolder.q();
      tc1 node = (tc1)policyHolder.b;
      return policy.i(node.I.d, node.m(), size);
   }

   @Override
   public final int W(int size) {
      i41 policyHolder = this.x.x.u();
      ns1 policy = policyHolder.q();
      tc1 node = (tc1)policyHolder.b;
      return policy.b(node.I.d, node.m(), size);
   }

   @Override
   public final int f(int size) {
      i41 policyHolder = this.x.x.u();
      ns1 policy = policyHolder.q();
      tc1 node = (tc1)policyHolder.b;
      return policy.a(node.I.d, node.m(), size);
   }

   @Override
   public final int Z(int size) {
      i41 policyHolder = this.x.x.u();
      ns1 policy = policyHolder.q();
      tc1 node = (tc1)policyHolder.b;
      return policy.g(node.I.d, node.m(), size);
   }

   @Override
   public final int p0(o4 line) {
      fn1 delegate = this.x.x.K.q;
      delegate.getClass();
      uc1 lines = delegate.t;
      // When delegate.l is false, the query is recorded: under LookaheadMeasuring it sets lines.f
      // and, if lines.b is set, raises layoutState f and g; in any other state it sets lines.g.
      if (!delegate.l) {
         xc1 layoutState = delegate.f;
         if (layoutState.d == pc1.LookaheadMeasuring) {
            lines.f = true;
            if (lines.b) {
               layoutState.f = true;
               layoutState.g = true;
            }
         } else {
            lines.g = true;
         }
      }

      // The old inner.q is saved so q() can run with it forced true, and it is restored
      // afterwards; a missing inner restores to false.
      zm1 inner = delegate.o().g0;
      Boolean previous;
      if (inner != null) {
         previous = inner.q;
      } else {
         previous = null;
      }

      zm1 innerBefore = delegate.o().g0;
      if (innerBefore != null) {
         innerBefore.q = true;
      }

      delegate.q();
      zm1 innerAfter = delegate.o().g0;
      if (innerAfter != null) {
         innerAfter.q = previous != null ? previous.booleanValue() : false;
      }

      // A line missing from lines.i gives Integer.MIN_VALUE, and that value still goes to C.g and
      // is returned.
      Integer position = (Integer)lines.i.get(line);
      int result;
      if (position != null) {
         result = position;
      } else {
         result = Integer.MIN_VALUE;
      }

      C.g(result, line);
      return result;
   }

   @Override
   public final za2 e(long constraints) {
      this.l0(constraints);
      g12 owner = this.x;
      hx1 children = owner.x.A();
      Object[] content = children.a;
      int count = children.c;

      // Every child delegate starts this measure pass with k set to NotUsed before node.z.f runs.
      for (int i = 0; i < count; ++i) {
         fn1 delegate = ((tc1)content[i]).K.q;
         delegate.getClass();
         delegate.k = rc1.NotUsed;
      }

      tc1 node = owner.x;
      this.M0(node.z.f(this, node.m(), constraints));
      // After M0 stores the policy's result, this node itself is returned as the za2.
      return this;
   }
}
