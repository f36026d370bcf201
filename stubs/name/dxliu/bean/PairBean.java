// Stand-in for name.dxliu.bean.PairBean, which no registry serves: a pattern
// (its canonical code) with the associations that support it.
package name.dxliu.bean;

import java.util.List;

public class PairBean {

    private final List<Integer> key;
    private final List<?> value;

    public PairBean(List<Integer> key, List<?> value) {
        this.key = key;
        this.value = value;
    }

    public List<Integer> getKey() {
        return key;
    }

    public List<?> getValue() {
        return value;
    }
}
