/*
 * Picks up to K patterns from a candidate list; each pattern is a PairBean whose key is passed to
 * a PatternDistance and whose value's size serves as its frequency. selectByConstraint marks pairs
 * of patterns closer than a threshold as conflicting, and ranks patterns by frequency damped by
 * their conflict count. It then greedily keeps the best-ranked patterns that conflict with none
 * already kept. selectByConstraintIgnoreOverlop skips distances and keeps the K largest.
 */
package ws.renbelix.summarization.mps;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import name.dxliu.bean.PairBean;

public class GreedyMultiPatternSelector {

	private static Comparator<PairBean> pairBeanComparator = new Comparator<PairBean>() {

		@Override
		public int compare(PairBean o1, PairBean o2) {
			// Sorts by descending value size; sizes are non-negative, so the subtraction cannot
			// overflow.
			return (o2.getValue().size() - o1.getValue().size());
		}
	};

	public static List<PairBean> selectByConstraint(List<Integer> queryEntities, List<PairBean> inputPatternList, int K, int totalRelationNumber, double overlopThreshold, PatternDistance distanceCaculator) {

		// STEP1: init PBContainer
		List<PBContainer> inputPBC = new ArrayList<>();
		for (int i = 0, len = inputPatternList.size(); i < len; ++i) {
			inputPBC.add(new PBContainer(inputPatternList.get(i)));
		}
		
		// STEP2: build bitSet Data
		int len = inputPBC.size();
		for (int i = 0; i < len; ++i) {
			PBContainer outer = inputPBC.get(i);
			outer.index = i;
			outer.bitSet = new BitSet();
			// Each bitset holds its own index, so its cardinality is the conflict count plus one.
			// Both bits of a close pair are set below, which keeps conflicts symmetric.
			outer.bitSet.set(i);

			for (int j = 0; j < i; ++j) {
				if (i == j) {
					continue;
				}
				// Each unordered pair is measured once, since j < i.
				double ged = distanceCaculator.getDistance(queryEntities, inputPBC.get(i).pb.getKey(), inputPBC.get(j).pb.getKey());
				if (ged < overlopThreshold) {
					outer.bitSet.set(j);
					inputPBC.get(j).bitSet.set(i);
				}
			}
		}
		
		// STEP3: compute priority
		for (PBContainer pbc : inputPBC) {
			double freq = (1.0 * pbc.pb.getValue().size() / totalRelationNumber);
			double inf = 1;
			// Example: a value size of 10 out of 100 relations with two conflicts gives 0.1 / (3 +
			// 1) = 0.025. A zero totalRelationNumber gives infinity or NaN, not an exception.
			pbc.priority = freq * inf / (pbc.bitSet.cardinality() + 1);
		}
		
		// STEP4: greedy choose pattern
		List<PBContainer> inputPBCCopy = new ArrayList<>(inputPBC);
		// Orders by descending priority; Collections.sort is stable, so equal priorities keep
		// their input order.
		Collections.sort(inputPBCCopy, PBContainer.cmp);
		
		BitSet selectedBeansConflicts = new BitSet();
		List<PairBean> result = new ArrayList<>();
		for (int i = 0, len2 = inputPBCCopy.size(); i < len2 && result.size() < K; ++i) {
			PBContainer pbc = inputPBCCopy.get(i);
			// selectedBeansConflicts holds the indexes of kept patterns, so a candidate is
			// rejected if it is, or is too close to, any kept pattern.
			if (!pbc.bitSet.intersects(selectedBeansConflicts)) {
				result.add(pbc.pb);
				selectedBeansConflicts.set(pbc.index);
			}
		}
		return result;
	}

	public static List<PairBean> selectByConstraintIgnoreOverlop(List<PairBean> inputPatternList, int K) {

		List<PairBean> inputPatternListCopy = new ArrayList<>(inputPatternList);
		Collections.sort(inputPatternListCopy, pairBeanComparator);

		// K must be non-negative: a negative K reaches the ArrayList capacity and throws.
		int finalSize = inputPatternListCopy.size() > K ? K : inputPatternListCopy.size();

		List<PairBean> result = new ArrayList<>(finalSize);
		for (int i = 0; i < finalSize; ++i) {
			result.add(inputPatternListCopy.get(i));
		}
		return result;
	}

	static class PBContainer {

		PairBean pb;
		public double priority = 0;
		/**
		 * index and bitSet stay -1 and null until step 2 of selectByConstraint fills them.
		 */
		public int index = -1;
		public BitSet bitSet = null;

		public PBContainer(PairBean pb) {
			this.pb = pb;
		}

		public static Comparator<PBContainer> cmp = new Comparator<PBContainer>() {

			@Override
			public int compare(PBContainer pbc1, PBContainer pbc2) {
				if (pbc2.priority == pbc1.priority) {
					return 0;
				}
				return (pbc2.priority - pbc1.priority) > 0 ? 1 : -1;
			}
		};

	}

}
