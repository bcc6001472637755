// Stand-in for a work-unit marker role that PluginHandler takes without members.
package scheduling

interface WorkUnit
