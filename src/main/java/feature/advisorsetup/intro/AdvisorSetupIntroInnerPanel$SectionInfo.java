package feature.advisorsetup.intro;

import feature.advisorsetup.aliases.AliasSetupConfig;
import feature.advisorsetup.core.AdvisorSection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The sections of the advisor setup intro page: each shows an icon, a title, a description and a
 * link to the advisor tabs it leads to, tried in order.
 */
enum AdvisorSetupIntroInnerPanel$SectionInfo {
    ALIASES(Icons.ACCOUNTS, Tags.ALIASES_TITLE, Tags.ALIASES_INFO, Tags.ALIAS, AliasSetupConfig.class);

    final Icons m_image;
    final Tag m_titleTag;
    final Tag m_descriptionTag;
    final Tag m_linkTag;
    final List<Class<? extends AdvisorSection>> m_tabClasses;

    @SafeVarargs
    AdvisorSetupIntroInnerPanel$SectionInfo(Icons image, Tag titleTag, Tag descriptionTag, Tag linkTag,
            Class<? extends AdvisorSection>... tabClasses) {
        m_image = image;
        m_titleTag = titleTag;
        m_descriptionTag = descriptionTag;
        m_linkTag = linkTag;
        m_tabClasses = Collections.unmodifiableList(Arrays.asList(tabClasses));
    }

    /** A section is shown only when it leads to at least one tab. */
    boolean canAddSection() {
        return !m_tabClasses.isEmpty();
    }
}
